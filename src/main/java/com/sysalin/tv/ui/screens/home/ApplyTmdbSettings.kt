/*
 * Applies new TMDB settings to the home screen and resets state derived from the old ones.
 * Enrichment is flagged on when TMDB is enabled and either the layout isn't MODERN or modern home
 * is allowed, or when external meta prefetch is on.
 */
package com.sysalin.tv.ui.screens.home

import com.sysalin.tv.domain.model.HomeLayout
import com.sysalin.tv.domain.model.TmdbSettings
import kotlinx.coroutines.flow.update

internal fun HomeViewModel.applyTmdbSettings(settings: TmdbSettings) {
    // The old settings are kept so the checks below can compare against them.
    val previous = currentTmdbSettings
    currentTmdbSettings = settings
    val tmdbActive = settings.enabled &&
        (_uiState.value.homeLayout != HomeLayout.MODERN || settings.modernHomeEnabled)
    _uiState.update {
        it.copy(
            tmdbEnrichmentEnabled = tmdbActive || externalMetaPrefetchEnabled
        )
    }
    // A change of language or release-date use clears prefetched ids and enriched previews built
    // under the old settings.
    if (previous.language != settings.language || previous.useReleaseDates != settings.useReleaseDates) {
        prefetchedTmdbIds.clear()
        prefetchedExternalMetaIds.clear()
        _enrichedPreviews.value = emptyMap()
        _lastEnrichedPreview.value = null
    }
    // Continue Watching takes TMDB's titles and artwork, or drops them, as its enrichment turns on or off.
    if (previous.enabled != settings.enabled || previous.enrichContinueWatching != settings.enrichContinueWatching ||
        previous.language != settings.language
    ) {
        rebuildContinueWatching()
    }
    // Catalog rows are rescheduled on every call, even when no setting changed.
    scheduleUpdateCatalogRows()
}
