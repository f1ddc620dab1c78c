/*
 * Writes the blur-unwatched-episodes flag into the controller's UI state atomically.
 */
package com.sysalin.tv.ui.screens.player

import kotlinx.coroutines.flow.update

internal fun PlayerRuntimeController.applyBlurUnwatchedEpisodes(enabled: Boolean) {
    _uiState.update { it.copy(blurUnwatchedEpisodes = enabled) }
}
