/*
 * Writes a watched-episode set into the view model's UI state with a compare-and-set retry loop,
 * then refreshes the series badge and next-to-watch once the write lands.
 */
package com.sysalin.tv.ui.screens.detail

internal class WatchedEpisodesUpdater(
    private val viewModel: MetaDetailsViewModel
) {
    suspend fun update(set: Set<Pair<Int, Int>>) {
        val flow = viewModel._uiState
        while (true) {
            val oldValue = flow.value
            val unchanged = oldValue.watchedEpisodes == set
            val newValue = if (unchanged) oldValue else oldValue.copy(watchedEpisodes = set)
            if (flow.compareAndSet(oldValue, newValue)) break
        }
        viewModel.reevaluateSeriesWatchedBadge()
        viewModel.calculateNextToWatch()
    }
}
