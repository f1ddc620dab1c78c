/*
 * Marks as watched, in one batch, every numbered episode of the seasons before the target season,
 * skipping any already completed by progress or in the watched set. It follows the same sequence
 * as the single-season version: optimistic marks and pending keys first, then the repository save,
 * then rollback of the marks on failure, cleanup, a badge refresh and a message.
 */
package com.sysalin.tv.ui.screens.detail

import android.util.Log
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.Meta
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.update

internal class MarkPreviousSeasonsWatched(
    private val meta: Meta,
    private val viewModel: MetaDetailsViewModel,
    private val targetSeason: Int
) {
    suspend operator fun invoke() {
        // For the "other" API type only the season loaded into UI state is searched, so earlier
        // seasons may not be present in that list.
        val allEpisodes = if (meta.apiType.equals("other", ignoreCase = true)) {
            viewModel._uiState.value.episodesForSeason
        } else {
            meta.videos
        }

        val allPreviousSeasonEpisodes = allEpisodes
            .filter { video ->
                val s = video.season ?: return@filter false
                // Example: with target season 3, this keeps every numbered episode of seasons 1
                // and 2; season 0 and episodes without a number are excluded.
                s < targetSeason && s > 0 && video.episode != null
            }

        // Filter out already-watched episodes
        val unwatchedEpisodes = allPreviousSeasonEpisodes.filter { video ->
            val s = video.season!!
            val ep = video.episode!!
            val progress = viewModel._uiState.value.episodeProgressMap[s to ep]
            val isWatchedByProgress = progress?.isCompleted() == true
            val isWatchedByTrakt = (s to ep) in viewModel._uiState.value.watchedEpisodes
            !isWatchedByProgress && !isWatchedByTrakt
        }

        // With nothing left to mark, the method shows the all-watched message and changes no
        // state.
        if (unwatchedEpisodes.isEmpty()) {
            val message = viewModel.localizedContext.getString(R.string.detail_all_previous_seasons_watched)
            viewModel.showMessage(message)
            return
        }

        val optimisticKeys = unwatchedEpisodes.map { it.season!! to it.episode!! }.toSet()
        // Clearing any pending unmark first keeps a key from being in both optimistic sets.
        viewModel._optimisticUnmarks.removeAll(optimisticKeys)
        viewModel._optimisticMarks.addAll(optimisticKeys)

        val episodePendingKeys = unwatchedEpisodes.map { viewModel.episodePendingKey(it) }.toSet()
        viewModel._uiState.update { state ->
            state.copy(episodeWatchedPendingKeys = state.episodeWatchedPendingKeys + episodePendingKeys)
        }

        var syncError: Throwable? = null
        // Errors, including cancellation, are caught and logged. The pending keys are cleared either
        // way; on failure the optimistic marks are rolled back and cancellation is rethrown.
        try {
            // Progress items are built inside the try, so an exception while building them also
            // triggers the rollback.
            val progressItems = unwatchedEpisodes.map { episode ->
                viewModel.buildCompletedEpisodeProgress(meta, episode)
            }
            viewModel.watchProgressRepository.markAsCompletedBatch(progressItems)
        } catch (error: Throwable) {
            syncError = error
        }

        if (syncError != null) {
            Log.w("MetaDetailsViewModel", "Failed to batch mark previous seasons as watched: ${syncError.message}")
            viewModel._optimisticMarks.removeAll(optimisticKeys)
        }

        // The pending keys are removed whatever the outcome, before cancellation is rethrown.
        viewModel._uiState.update { state -> state.copy(episodeWatchedPendingKeys = state.episodeWatchedPendingKeys - episodePendingKeys) }

        if (syncError is CancellationException) throw syncError

        // Update series watched badge after batch
        viewModel.reevaluateSeriesWatchedBadge()

        // After a failed save the badge is refreshed, but no success message is shown.
        if (syncError != null) return

        // The count is the number of episodes actually sent, not every episode in the earlier
        // seasons.
        val message = viewModel.localizedContext.getString(R.string.detail_marked_episodes_watched, unwatchedEpisodes.size)
        viewModel.showMessage(message)
    }
}
