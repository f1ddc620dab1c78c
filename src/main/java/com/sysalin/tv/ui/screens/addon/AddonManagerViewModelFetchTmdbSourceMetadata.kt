/*
 * Looks up a title and cover image for a TMDB collection source. The resolver call is picked by
 * source type, and any failure becomes null.
 */
package com.sysalin.tv.ui.screens.addon

import com.sysalin.tv.core.server.TmdbSourceMetadataInfo
import com.sysalin.tv.core.server.TmdbSourceMetadataRequest
import com.sysalin.tv.domain.model.TmdbCollectionSourceType

internal suspend fun AddonManagerViewModel.fetchTmdbSourceMetadata(
    sourceType: TmdbCollectionSourceType,
    request: TmdbSourceMetadataRequest
): TmdbSourceMetadataInfo? {
    // Any exception thrown by a resolver call is caught here, so callers get null instead of an
    // error.
    return runCatching {
        val metadata = when (sourceType) {
            TmdbCollectionSourceType.LIST -> tmdbCollectionSourceResolver.listImportMetadata(request.tmdbId)
            TmdbCollectionSourceType.COLLECTION -> tmdbCollectionSourceResolver.collectionImportMetadata(request.tmdbId)
            TmdbCollectionSourceType.COMPANY -> tmdbCollectionSourceResolver.companyImportMetadata(request.tmdbId)
            TmdbCollectionSourceType.NETWORK -> tmdbCollectionSourceResolver.networkImportMetadata(request.tmdbId)
            // Person and director sources share the same lookup by TMDB ID.
            TmdbCollectionSourceType.PERSON, TmdbCollectionSourceType.DIRECTOR -> tmdbCollectionSourceResolver.personImportMetadata(request.tmdbId)
            // Discover sources get no metadata. Because runCatching is inline, this returns null
            // from the whole function, not just from the lambda.
            TmdbCollectionSourceType.DISCOVER -> return null
        }
        TmdbSourceMetadataInfo(
            title = metadata.title,
            coverImageUrl = metadata.coverImageUrl
        )
    }.getOrNull()
}
