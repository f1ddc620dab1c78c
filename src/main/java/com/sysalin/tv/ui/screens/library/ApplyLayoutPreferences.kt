/*
 * Stores the poster card width and corner radius from a (width, cornerRadius) pair in the UI
 * state.
 */
package com.sysalin.tv.ui.screens.library

import kotlinx.coroutines.flow.update

internal fun LibraryViewModel.applyLayoutPreferences(layout: Pair<Int, Int>) {
    val (width, cornerRadius) = layout
    _uiState.update {
        // If both values already match, the same state object is kept and no copy is made.
        if (it.posterCardWidthDp != width || it.posterCardCornerRadiusDp != cornerRadius) {
            it.copy(
                posterCardWidthDp = width,
                posterCardCornerRadiusDp = cornerRadius
            )
        } else {
            it
        }
    }
}
