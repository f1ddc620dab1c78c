package com.sysalin.tv.core.player

import com.sysalin.tv.data.repository.SkipInterval

/**
 * Skip intervals for an episode; null unless the id starts with an IMDb id and
 * season and episode are known.
 */
internal suspend fun ExternalPlaybackTracker.resolveSkipIntervals(
    effectiveId: String,
    metadata: ExternalPlaybackMetadata
): List<SkipInterval>? {
    // Only the first colon-separated part counts, so "tt1:2:3" gives "tt1"; ids without a tt
    // prefix return null.
    val imdbId = effectiveId.split(":").firstOrNull()?.takeIf { it.startsWith("tt") } ?: return null
    val season = metadata.season ?: return null
    val episode = metadata.episode ?: return null

    return skipIntroRepository.getSkipIntervals(imdbId, season, episode)
}
