package com.sysalin.tv.core.tmdb

import com.sysalin.tv.domain.model.TmdbCollectionSource
import com.sysalin.tv.domain.model.TmdbCollectionSourceType

/**
 * The TMDB companies, then the collections, by id in the order given, each with the name TMDB has
 * for it. Fails (with TMDB's reason) when one of them cannot be looked up.
 */
suspend fun TmdbCollectionSourceResolver.orderAndEnrichSourceInputs(
    companyIds: List<Int>,
    collectionIds: List<Int>
): Result<List<TmdbCollectionSource>> = runCatching {
    companyIds.map { TmdbCollectionSource(TmdbCollectionSourceType.COMPANY, companyImportMetadata(it).title, it) } +
        collectionIds.map { TmdbCollectionSource(TmdbCollectionSourceType.COLLECTION, collectionImportMetadata(it).title, it) }
}
