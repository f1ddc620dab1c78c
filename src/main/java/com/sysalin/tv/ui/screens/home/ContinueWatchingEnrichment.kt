package com.sysalin.tv.ui.screens.home

import androidx.lifecycle.viewModelScope
import com.sysalin.tv.domain.model.ContentType
import com.sysalin.tv.domain.model.WatchProgress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** The key of a title's TMDB enrichment in [language] (enrichment in another language is stale). */
internal fun cwEnrichmentKey(language: String, contentId: String): String = "$language|$contentId"

/** [items] with the TMDB titles and artwork found so far, while TMDB and its Continue Watching enrichment are on. */
internal fun HomeViewModel.withCwEnrichment(items: List<WatchProgress>): List<WatchProgress> {
    val settings = currentTmdbSettings
    if (!settings.enabled || !settings.enrichContinueWatching) return items
    return items.map { progress ->
        val enrichment = cwEnrichments[cwEnrichmentKey(settings.language, progress.contentId)] ?: return@map progress
        progress.copy(
            name = enrichment.localizedTitle ?: progress.name,
            poster = enrichment.poster ?: progress.poster,
            backdrop = enrichment.backdrop ?: progress.backdrop,
            logo = enrichment.logo ?: progress.logo
        )
    }
}

/**
 * With TMDB and its Continue Watching enrichment on: TMDB's titles and artwork of [items] from
 * cwEnrichmentCache, those it lacks fetched from TMDB and kept there, then shown.
 */
internal fun HomeViewModel.enrichContinueWatching(items: List<WatchProgress>) {
    cwEnrichJob?.cancel()
    val settings = currentTmdbSettings
    if (!settings.enabled || !settings.enrichContinueWatching || items.isEmpty()) return
    cwEnrichJob = viewModelScope.launch(Dispatchers.IO) {
        val cached = cwEnrichmentCache.read()
        val fetched = items.distinctBy { it.contentId }
            .filter { cwEnrichmentKey(settings.language, it.contentId) !in cached }
            .mapNotNull { progress ->
                val tmdbId = tmdbService.ensureTmdbId(progress.contentId, progress.contentType) ?: return@mapNotNull null
                val enrichment = runCatching {
                    tmdbMetadataService.fetchEnrichment(tmdbId, ContentType.fromApiValue(progress.contentType), settings.language)
                }.getOrNull() ?: return@mapNotNull null
                cwEnrichmentKey(settings.language, progress.contentId) to enrichment
            }
            .toMap()
        if (fetched.isNotEmpty()) cwEnrichmentCache.write(cached + fetched)
        cwEnrichments = cached + fetched
        _uiState.update { it.copy(continueWatchingItems = withCwEnrichment(it.continueWatchingItems)) }
    }
}
