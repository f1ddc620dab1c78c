/*
 * Asks the skip-intro repository for skip intervals, filling the title, type and year from the
 * controller's state.
 */
package com.sysalin.tv.ui.screens.player

import com.sysalin.tv.data.repository.SkipInterval

internal suspend fun PlayerRuntimeController.requestSkipIntervals(
    imdbId: String,
    season: Int?,
    episode: Int?,
    tmdbId: Int?,
    lookupDurationMs: Long?
): List<SkipInterval> {
    return skipIntroRepository.getSkipIntervals(
        imdbId = imdbId,
        season = season ?: 0,
        episode = episode ?: 0,
        contentTitle = currentEpisodeTitle ?: title,
        contentType = contentType,
        durationMs = lookupDurationMs,
        release = year,
        tmdbId = tmdbId
    )
}
