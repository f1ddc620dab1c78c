/*
 * Seven constants name the focusable entries, and their declaration order sets each ordinal.
 */
package com.sysalin.tv.ui.screens.settings

internal enum class TrackingFocusTarget {
    TRAKT,
    SIMKL,
    MDBLIST,
    LIBRARY,
    WATCH_PROGRESS,
    CONTINUE_WATCHING,
    MORE_LIKE_THIS,
}
