/*
 * Picks one video to warm streams for as soon as the raw meta arrives, and passes it to
 * onStreamPrefetchTarget tagged as an early hero prefetch. Content without seasons targets its own
 * id. Series read the stored episode progress and watched episodes for the effective content id,
 * and let computeNextToWatch choose the episode.
 */
package com.sysalin.tv.ui.screens.detail

import com.sysalin.tv.domain.model.Meta
import kotlinx.coroutines.flow.first

internal suspend fun MetaDetailsViewModel.launchEarlyStreamPrefetch(rawMeta: Meta) {
    val hasSeasons = rawMeta.videos.any { it.season != null }
    val target = if (!hasSeasons) {
        MetaDetailsViewModel.StreamPrefetchTarget(
            type = rawMeta.apiType,
            videoId = rawMeta.id,
            season = null,
            episode = null,
            contentId = rawMeta.id
        )
    } else {
        val progressMap = watchProgressRepository.getAllEpisodeProgress(_effectiveContentId.value).first()
        val watchedSet = watchedItemsPreferences.getWatchedEpisodesForContent(_effectiveContentId.value).first()
        val result = computeNextToWatch(rawMeta, progressMap, watchedSet)
        // A caught-up series, or a result without a next video id, gives no target, so nothing is
        // prefetched.
        if (result.isCaughtUp) null
        else result.nextVideoId?.let {
            MetaDetailsViewModel.StreamPrefetchTarget(
                type = rawMeta.apiType,
                videoId = it,
                season = result.nextSeason,
                episode = result.nextEpisode,
                contentId = rawMeta.id
            )
        }
    }
    target?.let {
        onStreamPrefetchTarget(
            type = it.type,
            videoId = it.videoId,
            season = it.season,
            episode = it.episode,
            contentId = it.contentId,
            source = "details_hero_early"
        )
    }
}
