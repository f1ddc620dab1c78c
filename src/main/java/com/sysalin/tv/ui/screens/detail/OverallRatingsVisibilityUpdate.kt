/*
 * Sets the overall ratings visibility in the UI state and leaves the state alone when the value is
 * unchanged.
 */
package com.sysalin.tv.ui.screens.detail

import com.sysalin.tv.domain.model.HomeImdbRatingsVisibility
import kotlinx.coroutines.flow.update

internal suspend fun MetaDetailsViewModel.updateOverallRatingsVisibility(
    visibility: HomeImdbRatingsVisibility
) {
    _uiState.update { state ->
        if (state.overallRatingsVisibility == visibility) {
            // Returning the same instance means no new value is emitted.
            state
        } else {
            state.copy(
                overallRatingsVisibility = visibility
            )
        }
    }
}
