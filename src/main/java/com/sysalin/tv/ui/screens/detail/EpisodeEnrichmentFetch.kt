/*
 * Gathers each season number present in the videos once, skipping videos without a season, and
 * requests episode enrichment for those seasons in the settings language.
 */
package com.sysalin.tv.ui.screens.detail

import com.sysalin.tv.core.tmdb.TmdbEpisodeEnrichment
import com.sysalin.tv.domain.model.TmdbSettings
import com.sysalin.tv.domain.model.Video
import kotlin.Pair

internal suspend fun MetaDetailsViewModel.fetchEpisodeMap(
    tmdbId: String,
    baseVideos: List<Video>,
    settings: TmdbSettings
): Map<Pair<Int, Int>, TmdbEpisodeEnrichment> {
    val seasons = baseVideos.mapNotNull { it.season }.distinct()
    return tmdbMetadataService.fetchEpisodeEnrichment(tmdbId, seasons, settings.language)
}
