/*
 * Pairs a badge label with colour stops, each a float position and a colour.
 */
package com.sysalin.tv.ui.components

import androidx.compose.ui.graphics.Color

data class MemberBadgeStyle(
    val label: String,
    val colorStops: List<Pair<Float, Color>>
)
