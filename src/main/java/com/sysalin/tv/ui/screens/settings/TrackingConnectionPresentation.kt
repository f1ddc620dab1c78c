/*
 * Bundles the subtitle text, value text and display color for one connection row.
 */
package com.sysalin.tv.ui.screens.settings

import androidx.compose.ui.graphics.Color

internal data class TrackingConnectionPresentation(val subtitle: String, val value: String, val color: Color)
