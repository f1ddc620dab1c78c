/*
 * Marks every earlier episode of one season as watched in a single batch, skipping any that
 * already have completed progress or appear in the watched set. It adds the episodes to the view
 * model's optimistic marks and pending keys before the repository save, and withdraws the marks if
 * the save throws. It then refreshes the series badge and shows a message.
 */
package com.sysalin.tv.ui.screens.detail

import android.util.Log
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.Meta
import kotlinx.coroutines.flow.update
import kotlin.coroutines.cancellation.CancellationException

internal class MarkPreviousEpisodesWatched(
    private val meta: Meta,
    private val viewModel: MetaDetailsViewModel,
    private val targetSeason: Int,
    private val targetEpisode: Int
) {
    suspend operator fun invoke() {
        // For the "other" API type the episodes come from the season currently loaded into UI
        // state, not from meta.videos.
        val allEpisodes = if (meta.apiType.equals("other", ignoreCase = true)) {
            viewModel._uiState.value.episodesForSeason
        } else {
            meta.videos
        }

        val previousEpisodes = allEpisodes
            .filter { video ->
                val s = video.season ?: return@filter false
                val e = video.episode ?: return@filter false
                // Example: with target season 2, episode 5, this keeps S2E1 to S2E4; entries with
                // no season or episode number are dropped.
                s == targetSeason && e < targetEpisode
            }

        // Filter out already-watched episodes
        val unwatchedEpisodes = previousEpisodes.filter { video ->
            val s = video.season!!
            // The earlier filter already dropped null seasons and episodes, so these unwraps hold.
            val ep = video.episode!!
            val progress = viewModel._uiState.value.episodeProgressMap[s to ep]
            val isWatchedByProgress = progress?.isCompleted() == true
            val isWatchedByTrakt = (s to ep) in viewModel._uiState.value.watchedEpisodes
            !isWatchedByProgress && !isWatchedByTrakt
        }

        // When nothing needs saving, no optimistic or pending state is touched and the user only
        // gets a message.
        if (unwatchedEpisodes.isEmpty()) {
            val message = viewModel.localizedContext.getString(R.string.detail_all_previous_watched)
            viewModel.showMessage(message)
            return
        }

        val optimisticKeys = unwatchedEpisodes.map { it.season!! to it.episode!! }.toSet()
        // Keys move from the unmark set to the mark set, so the UI shows them as watched before
        // the save finishes.
        viewModel._optimisticUnmarks.removeAll(optimisticKeys)
        viewModel._optimisticMarks.addAll(optimisticKeys)

        // Pending keys flag these episodes as in flight in UI state until the batch call returns.
        val episodePendingKeys = unwatchedEpisodes.map { viewModel.episodePendingKey(it) }.toSet()
        viewModel._uiState.update { state ->
            state.copy(episodeWatchedPendingKeys = state.episodeWatchedPendingKeys + episodePendingKeys)
        }

        var syncError: Throwable? = null
        // On any failure the optimistic marks are withdrawn and the pending keys are cleared.
        // Cancellation is passed on, and the count message is shown only after a successful save.
        try {
            // Building the progress items sits inside the try, so a failure there is handled like
            // a failed save.
            val progressItems = unwatchedEpisodes.map { episode ->
                viewModel.buildCompletedEpisodeProgress(meta, episode)
            }
            viewModel.watchProgressRepository.markAsCompletedBatch(progressItems)
        } catch (error: Throwable) {
            syncError = error
        }

        if (syncError != null) {
            Log.w("MetaDetailsViewModel", "Failed to batch mark previous episodes as watched: ${syncError.message}")
            viewModel._optimisticMarks.removeAll(optimisticKeys)
        }

        // Runs on success and on failure, and before any rethrow, so no episode is left flagged as
        // pending.
        viewModel._uiState.update { state -> state.copy(episodeWatchedPendingKeys = state.episodeWatchedPendingKeys - episodePendingKeys) }

        if (syncError is CancellationException) throw syncError

        // Update series watched badge after batch
        viewModel.reevaluateSeriesWatchedBadge()

        // A non-cancellation failure still refreshes the badge but shows no count message.
        if (syncError != null) return

        val message = viewModel.localizedContext.getString(R.string.detail_marked_previous_watched, unwatchedEpisodes.size)
        viewModel.showMessage(message)
    }
}
