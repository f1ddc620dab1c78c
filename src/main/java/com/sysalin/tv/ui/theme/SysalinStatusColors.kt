/*
 * Bundles ten named colors for status marks into one value.
 */
package com.sysalin.tv.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * As a data class, copy() can change one color and keep the rest.
 */
data class SysalinStatusColors(
    val rating: Color,
    val error: Color,
    val warning: Color,
    val success: Color,
    val info: Color,
    val watched: Color,
    val unwatched: Color,
    val cached: Color,
    val torrent: Color,
    val premium: Color
)
