/*
 * Replaces the whole per-episode progress map in the UI state rather than merging entries into it.
 */
package com.sysalin.tv.ui.screens.player

import com.sysalin.tv.domain.model.WatchProgress
import kotlinx.coroutines.flow.update

internal fun PlayerRuntimeController.updateEpisodeWatchProgress(progressMap: Map<Pair<Int, Int>, WatchProgress>) {
    _uiState.update { it.copy(episodeWatchProgress = progressMap) }
}
