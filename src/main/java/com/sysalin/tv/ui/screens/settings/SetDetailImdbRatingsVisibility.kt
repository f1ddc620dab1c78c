/*
 * Sets the detail IMDb ratings visibility in the layout settings UI state.
 */
package com.sysalin.tv.ui.screens.settings

import com.sysalin.tv.domain.model.DetailImdbRatingsVisibility
import kotlinx.coroutines.flow.update

fun LayoutSettingsViewModel.setDetailImdbRatingsVisibility(
    visibility: DetailImdbRatingsVisibility
) {
    // update reruns the copy if the state changed meanwhile, so another concurrent edit is kept.
    _uiState.update { it.copy(detailImdbRatingsVisibility = visibility) }
}
