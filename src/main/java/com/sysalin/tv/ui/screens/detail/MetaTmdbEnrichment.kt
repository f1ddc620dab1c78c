package com.sysalin.tv.ui.screens.detail

import android.util.Log
import com.sysalin.tv.core.tmdb.TmdbEnrichment
import com.sysalin.tv.domain.model.Meta
import com.sysalin.tv.domain.model.TmdbSettings
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

/**
 * Shows [meta] (as the add-on gave it) with TMDB's enrichment while TMDB is on ([enabled]), as it
 * is otherwise; the episodes shown (and TMDB's episode details in them) stay.
 */
internal suspend fun MetaDetailsViewModel.showTmdbEnrichment(meta: Meta, enabled: Boolean) {
    val settings = tmdbSettingsDataStore.settings.first()
    val enrichment = if (enabled) {
        runCatching {
            tmdbService.ensureTmdbId(meta.id, meta.apiType)?.let { tmdbMetadataService.fetchEnrichment(it, meta.type, settings.language) }
        }.onFailure { Log.w("MetaDetailsViewModel", "TMDB enrichment failed for ${meta.id}: ${it.message}") }.getOrNull()
    } else {
        null
    }
    val shown = enrichment?.let { meta.withTmdbEnrichment(it, settings) } ?: meta
    _uiState.update { state ->
        val current = state.meta?.takeIf { it.id == meta.id } ?: return@update state
        state.copy(meta = shown.copy(videos = current.videos))
    }
}

/**
 * [enrichment]'s artwork, localized title, description, genres, rating, details and release info
 * in place of the add-on's, each part as [settings] allow (as Home's hero takes them).
 */
internal fun Meta.withTmdbEnrichment(enrichment: TmdbEnrichment, settings: TmdbSettings): Meta {
    var meta = this
    if (settings.useArtwork) {
        meta = meta.copy(poster = enrichment.poster ?: poster, background = enrichment.backdrop ?: background, logo = enrichment.logo ?: logo)
    }
    if (settings.useBasicInfo) {
        meta = meta.copy(
            name = enrichment.localizedTitle ?: name,
            description = enrichment.description ?: description,
            imdbRating = enrichment.rating?.toFloat() ?: imdbRating,
            genres = enrichment.genres.ifEmpty { genres }
        )
    }
    if (settings.useDetails) {
        meta = meta.copy(
            runtime = enrichment.runtimeMinutes?.let { "$it min" } ?: runtime,
            status = enrichment.status ?: status,
            ageRating = enrichment.ageRating ?: ageRating,
            language = enrichment.language ?: language,
            country = enrichment.countries?.joinToString(", ") ?: country
        )
    }
    if (settings.useReleaseDates) meta = meta.copy(releaseInfo = enrichment.releaseInfo ?: releaseInfo)
    return meta
}
