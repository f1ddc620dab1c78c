/*
 * Copies the five poster layout values from a LayoutPrefs into the UI state in one update, so
 * observers never see a half-applied layout.
 */
package com.sysalin.tv.ui.screens.search

import kotlinx.coroutines.flow.update

internal fun SearchViewModel.applyLayoutPrefs(prefs: SearchViewModel.LayoutPrefs) {
    _uiState.update {
        it.copy(
            posterLabelsEnabled = prefs.labelsEnabled,
            catalogAddonNameEnabled = prefs.addonNameEnabled,
            posterCardWidthDp = prefs.widthDp,
            posterCardHeightDp = prefs.heightDp,
            posterCardCornerRadiusDp = prefs.cornerRadiusDp,
        )
    }
}
