/*
 * Fetches TMDB enrichment for a preview item in the model's configured TMDB language, turning any
 * thrown exception into null.
 */
package com.sysalin.tv.ui.screens.home

import com.sysalin.tv.core.tmdb.TmdbEnrichment
import com.sysalin.tv.domain.model.MetaPreview

private suspend fun fetchTmdbEnrichment(
    model: HomeViewModel,
    tmdbId: String,
    item: MetaPreview
): TmdbEnrichment? {
    return runCatching {
        model.tmdbMetadataService.fetchEnrichment(
            tmdbId = tmdbId,
            contentType = item.type,
            language = model.currentTmdbSettings.language
        )
    }.getOrNull()
}
