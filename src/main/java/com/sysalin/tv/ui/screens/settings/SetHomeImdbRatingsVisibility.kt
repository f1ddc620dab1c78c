/*
 * Sets the home IMDb ratings visibility in the layout settings UI state.
 */
package com.sysalin.tv.ui.screens.settings

import com.sysalin.tv.domain.model.HomeImdbRatingsVisibility
import kotlinx.coroutines.flow.update

fun LayoutSettingsViewModel.setHomeImdbRatingsVisibility(
    visibility: HomeImdbRatingsVisibility
) {
    // The copy is built from the current value inside update, so a concurrent write is not
    // overwritten.
    _uiState.update { it.copy(homeImdbRatingsVisibility = visibility) }
}
