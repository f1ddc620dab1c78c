/*
 * Stores whether random episodes are enabled, as an atomic update of the UI state.
 */
package com.sysalin.tv.ui.screens.detail

import kotlinx.coroutines.flow.update

internal suspend fun MetaDetailsViewModel.updateRandomEpisodesEnabled(
    randomEpisodesEnabled: Boolean
) {
    _uiState.update { state ->
        state.copy(
            randomEpisodesEnabled = randomEpisodesEnabled
        )
    }
}
