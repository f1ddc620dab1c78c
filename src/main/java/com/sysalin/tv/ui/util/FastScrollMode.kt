package com.sysalin.tv.ui.util

enum class FastScrollMode {
    None,
    Vertical
}
