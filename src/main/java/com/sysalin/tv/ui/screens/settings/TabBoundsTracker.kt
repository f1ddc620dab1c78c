/*
 * Builds a layout callback that stores a tab's unclipped bounding box relative to the top bar; it
 * does nothing until the top bar's coordinates are known.
 */
package com.sysalin.tv.ui.screens.settings

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates

internal fun tabBoundsTracker(
    topBarCoordinates: MutableState<LayoutCoordinates?>,
    focusedTabBounds: MutableState<Rect?>,
): (LayoutCoordinates) -> Unit {
    return { coordinates ->
        topBarCoordinates.value?.let { topBar ->
            focusedTabBounds.value = topBar.localBoundingBoxOf(coordinates, false)
        }
    }
}
