/*
 * Builds the recommendation shown after playback for one candidate title by merging up to three
 * sources for each field: TMDB enrichment, the full `meta`, then the `candidate` preview.
 * Enrichment is read for a field only when `settings.enabled` and that field's group flag are both
 * on. The groups are basic info, artwork, details and release dates. When its group is off,
 * enrichment is skipped and the field comes from `meta`, or from `candidate` where `meta` has
 * null.
 */
package com.sysalin.tv.ui.screens.player

import com.sysalin.tv.core.tmdb.TmdbEnrichment
import com.sysalin.tv.domain.model.Meta
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.TmdbSettings
import com.sysalin.tv.domain.model.countryToLanguageCode
import com.sysalin.tv.domain.model.normalizeLanguageCode

internal fun resolvePostPlayRecommendation(
    candidate: MetaPreview,
    meta: Meta?,
    enrichment: TmdbEnrichment?,
    settings: TmdbSettings,
    tmdbId: String?
): PostPlayRecommendation {
    // A blank name in `meta` falls back to the candidate's name, but most other `meta` fields here
    // fall back only when null.
    val name = meta?.name?.takeIf { it.isNotBlank() } ?: candidate.name
    val rawPoster = meta?.rawPosterUrl ?: meta?.poster ?: candidate.rawPosterUrl ?: candidate.poster
    // The chain ends at the poster, so a title with only portrait art still gets a background
    // image.
    val background = meta?.background ?: meta?.landscapePoster ?: candidate.background ?: candidate.landscapePoster ?: rawPoster
    val logo = meta?.logo ?: candidate.logo
    val resolvedReleaseDate = if (settings.enabled && settings.useReleaseDates) {
        enrichment?.releaseInfo ?: meta?.releaseInfo ?: candidate.releaseInfo
    } else {
        meta?.releaseInfo ?: candidate.releaseInfo
    }

    val countriesFromMeta = meta?.country ?: candidate.country
    val languageFromMeta = meta?.language ?: candidate.language

    val mergedCountry = if (settings.enabled && settings.useDetails) {
        // Enriched countries become one comma-separated string, e.g. ["US", "GB"] gives "US, GB",
        // so they fit the same field as the meta value.
        enrichment?.countries?.joinToString(", ") ?: countriesFromMeta
    } else {
        countriesFromMeta
    }
    val mergedLanguage = if (settings.enabled && settings.useDetails) {
        enrichment?.language ?: languageFromMeta
    } else {
        languageFromMeta
    }

    return PostPlayRecommendation(
        id = candidate.id,
        apiType = candidate.apiType,
        name = if (settings.enabled && settings.useBasicInfo) {
            // A blank localized title falls back to `name`, which has already been resolved from
            // `meta` or `candidate`.
            enrichment?.localizedTitle?.takeIf { it.isNotBlank() } ?: name
        } else {
            name
        },
        poster = rawPoster,
        background = if (settings.enabled && settings.useArtwork) {
            enrichment?.backdrop ?: background
        } else {
            background
        },
        logo = if (settings.enabled && settings.useArtwork) {
            enrichment?.logo ?: logo
        } else {
            logo
        },
        description = if (settings.enabled && settings.useBasicInfo) {
            enrichment?.description ?: meta?.description ?: candidate.description
        } else {
            meta?.description ?: candidate.description
        },
        releaseInfo = resolvedReleaseDate,
        imdbRating = meta?.imdbRating ?: candidate.imdbRating,
        genres = if (settings.enabled && settings.useBasicInfo) {
            val enriched = enrichment?.genres.orEmpty()
            // An empty enriched list counts as missing here, and so does an empty `meta` list, so
            // genres fall through to the next source.
            if (enriched.isNotEmpty()) enriched else meta?.genres?.takeIf { it.isNotEmpty() } ?: candidate.genres
        } else {
            meta?.genres?.takeIf { it.isNotEmpty() } ?: candidate.genres
        },
        runtime = if (settings.enabled && settings.useDetails) {
            // Enriched runtime minutes are turned into text to match the other sources, e.g. 142
            // becomes "142".
            enrichment?.runtimeMinutes?.toString() ?: meta?.runtime ?: candidate.runtime
        } else {
            meta?.runtime ?: candidate.runtime
        },
        sourceAddonBaseUrl = candidate.sourceAddonBaseUrl,
        tmdbId = tmdbId,
        rating = if (settings.enabled && settings.useBasicInfo) {
            // This rating comes only from enrichment; with basic info gated off, or no enrichment,
            // it stays null.
            enrichment?.rating?.toFloat()
        } else {
            null
        },
        certification = if (settings.enabled && settings.useDetails) {
            enrichment?.ageRating ?: meta?.ageRating ?: candidate.ageRating
        } else {
            meta?.ageRating ?: candidate.ageRating
        },
        status = if (settings.enabled && settings.useDetails) {
            enrichment?.status ?: meta?.status ?: candidate.status
        } else {
            meta?.status ?: candidate.status
        },
        country = mergedCountry,
        language = mergedLanguage,
        languageCode = normalizeLanguageCode(mergedLanguage) ?: countryToLanguageCode(mergedCountry)
    )
}
