/*
 * Requests episode enrichment for the seasons exactly as passed, unlike fetchEpisodeMap, which
 * derives distinct seasons from videos.
 */
package com.sysalin.tv.ui.screens.detail

import com.sysalin.tv.core.tmdb.TmdbEpisodeEnrichment
import com.sysalin.tv.domain.model.TmdbSettings
import kotlin.Pair

internal suspend fun MetaDetailsViewModel.fetchEpisodeRatingsMap(
    tmdbIdString: String,
    seasons: List<Int>,
    tmdbSettings: TmdbSettings
): Map<Pair<Int, Int>, TmdbEpisodeEnrichment> {
    return tmdbMetadataService.fetchEpisodeEnrichment(
        tmdbId = tmdbIdString,
        seasons = seasons,
        language = tmdbSettings.language
    )
}
