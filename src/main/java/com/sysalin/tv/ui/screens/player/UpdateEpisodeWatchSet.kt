/*
 * Replaces the set of watched episode pairs in the UI state wholesale.
 */
package com.sysalin.tv.ui.screens.player

import kotlinx.coroutines.flow.update

internal fun PlayerRuntimeController.updateEpisodeWatchSet(watchedSet: Set<Pair<Int, Int>>) {
    _uiState.update { it.copy(episodeWatchedSet = watchedSet) }
}
