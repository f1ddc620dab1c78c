package com.sysalin.tv.ui.util

import androidx.compose.runtime.compositionLocalOf

enum class FastScrollMode {
    None,
    Vertical
}

/** The fast scroll mode of Advanced (see ProvideLayoutPreferences). */
val LocalFastScrollMode = compositionLocalOf { FastScrollMode.None }

/** True while a list in the Vertical mode scrolls: its posters then come from the memory cache only. */
val LocalFastScrollActive = compositionLocalOf { false }
