/*
 * Turns a collection's parts into previews, fetching each part concurrently in the given scope
 * through fetchMovieCollectionPart. The output follows the order of sortedParts as given. Parts
 * that yield null are dropped, and awaitAll fails if any part's job throws.
 */
package com.sysalin.tv.core.tmdb

import com.sysalin.tv.data.remote.api.TmdbCollectionPart
import com.sysalin.tv.domain.model.MetaPreview
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal suspend fun fetchMovieCollectionItems(
    scope: CoroutineScope,
    sortedParts: List<TmdbCollectionPart>,
    englishTitlesById: Map<Int, String?>,
    normalizedLanguage: String,
    service: TmdbMetadataService,
    includeImageLanguage: String?
): List<MetaPreview> {
    return sortedParts.map { part ->
        scope.async {
            fetchMovieCollectionPart(
                part = part,
                englishTitlesById = englishTitlesById,
                normalizedLanguage = normalizedLanguage,
                service = service,
                includeImageLanguage = includeImageLanguage
            )
        }
    }.awaitAll().filterNotNull()
}
