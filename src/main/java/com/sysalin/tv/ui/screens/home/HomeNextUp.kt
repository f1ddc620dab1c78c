package com.sysalin.tv.ui.screens.home

import com.sysalin.tv.core.network.NetworkResult
import com.sysalin.tv.domain.model.WatchProgress
import com.sysalin.tv.ui.screens.player.hasAired
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first

/**
 * Next Up in Continue Watching: for each series whose last watched episode is finished, the
 * episode after it (after the furthest one watched, with that setting) from the add-ons' meta;
 * one not aired yet only while the setting shows unaired episodes, none for a title dismissed.
 */
internal suspend fun HomeViewModel.observeNextUp() {
    combine(
        watchProgressRepository.allProgress,
        traktSettingsDataStore.showUnairedNextUp,
        traktSettingsDataStore.nextUpFromFurthestEpisode,
        traktSettingsDataStore.dismissedNextUpKeys,
    ) { progress, showUnaired, fromFurthest, dismissed -> NextUpInput(progress, showUnaired, fromFurthest, dismissed) }
        .collectLatest { input ->
            nextUpItems = input.progress
                .filter { it.season != null && it.episode != null && it.isCompleted() }
                .mapNotNull { nextUpOf(it, input) }
                .filter { nextUpDismissKey(it) !in input.dismissed }
            rebuildContinueWatching()
        }
}

private data class NextUpInput(
    val progress: List<WatchProgress>,
    val showUnaired: Boolean,
    val fromFurthest: Boolean,
    val dismissed: Set<String>,
)

/** The Next Up entry after [latest] (a finished episode), at its time; null once the series is caught up. */
private suspend fun HomeViewModel.nextUpOf(latest: WatchProgress, input: NextUpInput): WatchProgress? {
    val anchor = if (input.fromFurthest) {
        watchProgressRepository.getAllEpisodeProgress(latest.contentId).first().keys
            .maxWithOrNull(compareBy<Pair<Int, Int>> { it.first }.thenBy { it.second }) ?: (latest.season!! to latest.episode!!)
    } else {
        latest.season!! to latest.episode!!
    }
    val result = runCatching { metaRepository.getMetaFromAllAddons(latest.contentType, latest.contentId).first(::isResultNotLoading) }
        .onFailure { if (it is CancellationException) throw it }.getOrNull()
    val next = (result as? NetworkResult.Success)?.data?.videos.orEmpty()
        .filter { it.season != null && it.episode != null && it.season > 0 }
        .sortedWith(compareBy({ it.season }, { it.episode }))
        .firstOrNull { it.season!! > anchor.first || (it.season == anchor.first && it.episode!! > anchor.second) }
        ?: return null
    if (!input.showUnaired && !hasAired(next, System.currentTimeMillis())) return null
    return latest.copy(
        videoId = next.id,
        season = next.season,
        episode = next.episode,
        episodeTitle = next.title,
        position = 0L,
        duration = 0L,
        progressPercent = null,
        released = next.released,
    )
}

/** The key a dismissed Next Up entry is kept under: its title, with the episode it offered. */
internal fun nextUpDismissKey(progress: WatchProgress): String = "${progress.contentId}|${progress.season}x${progress.episode}"
