/*
 * Marks the still-unwatched numbered episodes of one season as watched, the mirror of the unmark
 * path. The selected episodes move from optimistic unmarks to optimistic marks and get pending
 * flags. A completed-progress entry is then built for each one and saved in one batch. A failure
 * undoes the optimistic change and restores any earlier unmarks, while the pending flags are
 * cleared and the badge re-evaluated regardless.
 */
package com.sysalin.tv.ui.screens.detail

import android.util.Log
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.Meta
import kotlinx.coroutines.flow.update

internal suspend fun MetaDetailsViewModel.markSeasonWatched(meta: Meta, season: Int) {
    val episodesInSeason = if (meta.apiType.equals("other", ignoreCase = true)) {
        _uiState.value.episodesForSeason.filter { it.season == season && it.episode != null }
    } else {
        meta.videos.filter { it.season == season && it.episode != null }
    }
    val targetEpisodes = episodesInSeason.filter { ep ->
        val progress = _uiState.value.episodeProgressMap[ep.season!! to ep.episode!!]
        // Keeps episodes that are neither completed nor in watchedEpisodes. For example, with
        // episodes 1–3 and episode 2 completed, the targets are 1 and 3.
        !((progress?.isCompleted() == true) ||
            _uiState.value.watchedEpisodes.contains(ep.season to ep.episode))
    }

    if (targetEpisodes.isEmpty()) {
        showMessage(localizedContext.getString(R.string.detail_all_episodes_watched))
        return
    }

    val affectedKeys = targetEpisodes.map { it.season!! to it.episode!! }.toSet()
    // Keys unmarked before this call, so a failed batch can put them back.
    val previousUnmarks = affectedKeys.filter { it in _optimisticUnmarks }
    _optimisticUnmarks.removeAll(affectedKeys)
    _optimisticMarks.addAll(affectedKeys)
    val addKeys = targetEpisodes.map { episodePendingKey(it) }.toSet()
    _uiState.update { it.copy(episodeWatchedPendingKeys = it.episodeWatchedPendingKeys + addKeys) }

    val result = runCatching {
        // Building the items inside runCatching means an error while building also triggers the
        // rollback.
        val items = targetEpisodes.map { buildCompletedEpisodeProgress(meta, it) }
        watchProgressRepository.markAsCompletedBatch(items)
    }.onFailure { Log.w("MetaDetailsViewModel", "Failed to batch mark season $season as watched: ${it.message}") }

    // Cleared whether or not the batch succeeded.
    _uiState.update { it.copy(episodeWatchedPendingKeys = it.episodeWatchedPendingKeys - addKeys) }
    if (result.isFailure) {
        _optimisticMarks.removeAll(affectedKeys)
        _optimisticUnmarks.addAll(previousUnmarks)
    }
    reevaluateSeriesWatchedBadge()
    // No success message after a failure.
    if (result.isFailure) return
    showMessage(localizedContext.getString(R.string.detail_marked_episodes_watched, targetEpisodes.size))
}
