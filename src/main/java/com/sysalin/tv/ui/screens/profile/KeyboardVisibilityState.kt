/*
 * Pairs a keyboard visibility flag with a bottom offset in pixels.
 */
package com.sysalin.tv.ui.screens.profile

internal data class KeyboardVisibilityState(
    val isVisible: Boolean,
    val bottomPx: Int
)
