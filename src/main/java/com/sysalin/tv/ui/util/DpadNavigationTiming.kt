/*
 * Minimum gaps, in milliseconds, between accepted repeats of a held D-pad key.
 */
package com.sysalin.tv.ui.util

/**
 * Shared D-pad hold-repeat timing.
 */
object DpadNavigationTiming {
    const val STANDARD_HORIZONTAL_REPEAT_MS = 64L
    const val FAST_HORIZONTAL_REPEAT_MS = 44L
    const val VERTICAL_REPEAT_MS = 88L
    const val HELD_SCROLL_END_TIMEOUT_MS = 120L
}
