/*
 * Sets the view-all page flag in the UI state to the given value.
 */
package com.sysalin.tv.ui.screens.search

import kotlinx.coroutines.flow.update

internal fun SearchViewModel.applyBooleanFlag(
    enabled: Boolean,
) {
    _uiState.update {
        it.copy(
            showViewAllPageEnabled = enabled,
        )
    }
}
