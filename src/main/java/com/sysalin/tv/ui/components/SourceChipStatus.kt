package com.sysalin.tv.ui.components

/** Load state of one source shown as a [SourceStatusFilterChip]. */
enum class SourceChipStatus {
    SUCCESS,
    ERROR,
    LOADING
}
