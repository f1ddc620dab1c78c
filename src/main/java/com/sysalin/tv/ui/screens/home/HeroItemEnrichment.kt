/*
 * Enriches one hero MetaPreview with TMDB metadata and, when configured, a rating from
 * mdbListRepository, under a shared semaphore. Both lookups run concurrently inside one coroutine
 * scope. The result is then built by chained copies, each gated by a TmdbSettings flag, where
 * non-null enrichment values replace the item's own. Any non-cancellation failure returns the
 * original item.
 */
package com.sysalin.tv.ui.screens.home

import android.util.Log
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.TmdbSettings
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

/**
 * The permit is held across both lookups and all the copies, so the semaphore caps how many items
 * are enriched at once.
 */
internal suspend fun HomeViewModel.enrichHeroItem(
    semaphore: Semaphore,
    mdbApiKeyConfigured: Boolean,
    item: MetaPreview,
    tmdbSettings: TmdbSettings
): MetaPreview = semaphore.withPermit {
    try {
        // If either async child throws, the scope cancels the other and rethrows, which reaches
        // the catch blocks below.
        coroutineScope {
            val tmdbDeferred = async {
                // A missing TMDB id makes this child return null, and the item is then returned
                // unchanged.
                val tmdbId = tmdbService.ensureTmdbId(item.id, item.apiType) ?: return@async null
                // Resolves the IMDb mapping for numeric ids; failures are ignored and the result is not used here.
                tmdbId.toIntOrNull()?.let { numericTmdbId ->
                    runCatching { tmdbService.tmdbToImdb(numericTmdbId, item.apiType) }
                }
                tmdbMetadataService.fetchEnrichment(
                    tmdbId = tmdbId,
                    contentType = item.type,
                    language = tmdbSettings.language
                )
            }

            val mdbDeferred = if (mdbApiKeyConfigured) {
                async {
                    // Rating failures become null so they cannot fail the scope, and a null rating
                    // keeps the item's existing imdbRating.
                    runCatching {
                        mdbListRepository.getImdbRatingForItem(item.id, item.apiType)
                    }.getOrNull()
                }
            } else {
                null
            }

            // Without enrichment, any fetched rating is discarded, although the scope still waits
            // for its child to finish.
            val enrichment = tmdbDeferred.await() ?: return@coroutineScope item
            val imdbRating = mdbDeferred?.await()

            // Each stage copies from the previous one, so a disabled flag passes earlier values
            // through.
            val withArtwork = if (tmdbSettings.useArtwork) {
                item.copy(
                    poster = enrichment.poster ?: item.poster,
                    background = enrichment.backdrop ?: item.background,
                    logo = enrichment.logo ?: item.logo
                )
            } else {
                item
            }

            val withBasicInfo = if (tmdbSettings.useBasicInfo) {
                withArtwork.copy(
                    name = enrichment.localizedTitle ?: withArtwork.name,
                    description = enrichment.description ?: withArtwork.description,
                    imdbRating = imdbRating?.toFloat() ?: withArtwork.imdbRating,
                    genres = enrichment.genres.ifEmpty { withArtwork.genres }
                )
            } else {
                withArtwork
            }

            val withDetails = if (tmdbSettings.useDetails) {
                // For example, runtime 120 becomes "120" and countries ["US", "GB"] become "US,
                // GB". An empty countries list gives an empty string.
                withBasicInfo.copy(
                    runtime = enrichment.runtimeMinutes?.toString() ?: withBasicInfo.runtime,
                    status = enrichment.status ?: withBasicInfo.status,
                    ageRating = enrichment.ageRating ?: withBasicInfo.ageRating,
                    language = enrichment.language ?: withBasicInfo.language,
                    country = enrichment.countries?.joinToString(", ") ?: withBasicInfo.country
                )
            } else {
                withBasicInfo
            }

            if (tmdbSettings.useReleaseDates) {
                withDetails.copy(
                    releaseInfo = enrichment.releaseInfo ?: withDetails.releaseInfo
                )
            } else {
                withDetails
            }
        }
    } catch (e: CancellationException) {
        // Rethrown so that catching Exception does not swallow coroutine cancellation.
        throw e
    } catch (e: Exception) {
        Log.w("HomeViewModel", "Hero enrichment failed for ${item.id}: ${e.message}")
        item
    }
}
