/*
 * Stores the hide-watched choice for random episodes, as an atomic update of the UI state.
 */
package com.sysalin.tv.ui.screens.detail

import kotlinx.coroutines.flow.update

internal suspend fun MetaDetailsViewModel.updateRandomEpisodesHideWatched(
    hideWatched: Boolean
) {
    _uiState.update { state ->
        state.copy(
            hideWatchedRandomEpisodes = hideWatched
        )
    }
}
