/*
 * Unmarks the watched episodes of one season. It picks the season's numbered episodes that are
 * completed or listed as watched, moves them from optimistic marks to optimistic unmarks and flags
 * them pending in the UI state. It then removes them from history in one repository batch. On
 * failure the optimistic sets are rolled back, while the pending flags are cleared and the series
 * badge is re-evaluated either way.
 */
package com.sysalin.tv.ui.screens.detail

import android.util.Log
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.Meta
import kotlinx.coroutines.flow.update

internal suspend fun MetaDetailsViewModel.markSeasonUnwatched(meta: Meta, season: Int) {
    // For the "other" apiType the episodes come from the UI state's season list, not meta.videos.
    // Entries with no episode number are dropped, which keeps the later !! calls from throwing.
    val episodesInSeason = if (meta.apiType.equals("other", ignoreCase = true)) {
        _uiState.value.episodesForSeason.filter { it.season == season && it.episode != null }
    } else {
        meta.videos.filter { it.season == season && it.episode != null }
    }
    val targetEpisodes = episodesInSeason.filter { ep ->
        val progress = _uiState.value.episodeProgressMap[ep.season!! to ep.episode!!]
        (progress?.isCompleted() == true) ||
            _uiState.value.watchedEpisodes.contains(ep.season to ep.episode)
    }

    if (targetEpisodes.isEmpty()) {
        showMessage(localizedContext.getString(R.string.detail_no_watched_episodes))
        return
    }

    val affectedKeys = targetEpisodes.map { it.season!! to it.episode!! }.toSet()
    // Keeps the keys that were optimistically marked before, so a failed batch can restore them.
    val priorMarks = affectedKeys.filter { it in _optimisticMarks }
    _optimisticMarks.removeAll(affectedKeys)
    _optimisticUnmarks.addAll(affectedKeys)
    val delKeys = targetEpisodes.map { episodePendingKey(it) }.toSet()
    _uiState.update { it.copy(episodeWatchedPendingKeys = it.episodeWatchedPendingKeys + delKeys) }

    val failed = runCatching {
        val batchItems = targetEpisodes.map { Triple(it.season!!, it.episode!!, it.id) }
        watchProgressRepository.removeFromHistoryBatch(
            _effectiveContentId.value,
            resolveFallbackVideoId(),
            batchItems
        )
    }.onFailure {
        // Undo the optimistic unmark and put back only the earlier marks.
        Log.w("MetaDetailsViewModel", "Failed to batch unmark season $season: ${it.message}")
        _optimisticUnmarks.removeAll(affectedKeys)
        _optimisticMarks.addAll(priorMarks)
    }.isFailure

    _uiState.update { it.copy(episodeWatchedPendingKeys = it.episodeWatchedPendingKeys - delKeys) }
    reevaluateSeriesWatchedBadge()
    // The count message appears only after success.
    if (!failed) showMessage(localizedContext.getString(R.string.detail_marked_episodes_unwatched, targetEpisodes.size))
}
