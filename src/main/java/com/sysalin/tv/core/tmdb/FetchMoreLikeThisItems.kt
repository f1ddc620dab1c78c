/*
 * Builds previews for a title's recommendations, running one async job per recommendation in the
 * given scope and waiting for all of them.
 */
package com.sysalin.tv.core.tmdb

import com.sysalin.tv.data.remote.api.TmdbRecommendationResult
import com.sysalin.tv.domain.model.MetaPreview
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal suspend fun fetchMoreLikeThisItems(
    scope: CoroutineScope,
    recommendationResults: List<TmdbRecommendationResult>,
    tmdbType: String,
    service: TmdbMetadataService,
    includeImageLanguage: String?,
    normalizedLanguage: String
): List<MetaPreview> {
    // map keeps input order, so previews follow the recommendation order; awaitAll fails if any
    // job throws, and null results are dropped.
    return recommendationResults.map { recommendation ->
        scope.async {
            buildMoreLikeThisItem(
                rec = recommendation,
                tmdbType = tmdbType,
                service = service,
                includeImageLanguage = includeImageLanguage,
                normalizedLanguage = normalizedLanguage
            )
        }
    }.awaitAll().filterNotNull()
}
