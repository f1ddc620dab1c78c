/*
 * Display mode resolution and refresh rate, with an optional status message.
 */
package com.sysalin.tv.ui.screens.player

data class DisplayModeInfo(
    val width: Int,
    val height: Int,
    val refreshRate: Float,
    val statusMessage: String? = null
)
