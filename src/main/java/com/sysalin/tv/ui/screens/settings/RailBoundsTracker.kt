/*
 * Builds a layout callback that stores a child's bounding box relative to the rail; it does
 * nothing until the rail's coordinates have been stored.
 */
package com.sysalin.tv.ui.screens.settings

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates

internal fun railBoundsTracker(
    railCoordinates: MutableState<LayoutCoordinates?>,
    focusedRailBounds: MutableState<Rect?>,
): (LayoutCoordinates) -> Unit {
    return { coordinates ->
        railCoordinates.value?.let { rail ->
            focusedRailBounds.value = rail.localBoundingBoxOf(coordinates, false)
        }
    }
}
