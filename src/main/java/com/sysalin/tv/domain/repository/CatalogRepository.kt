package com.sysalin.tv.domain.repository

import com.sysalin.tv.core.network.NetworkResult
import com.sysalin.tv.domain.model.CatalogRow
import kotlinx.coroutines.flow.Flow

/** Pages of the installed add-ons' catalogs. */
interface CatalogRepository {
    /**
     * One page of an add-on's catalog, from [skip] items on, with [extraArgs] (e.g. "search",
     * "genre") passed along: Loading, then the page as a row or an Error. A page read before comes
     * from the cache unless [forceRefresh].
     */
    fun getCatalog(
        addonBaseUrl: String,
        addonId: String,
        addonName: String,
        catalogId: String,
        catalogName: String,
        type: String,
        skip: Int = 0,
        skipStep: Int = 100,
        extraArgs: Map<String, String> = emptyMap(),
        supportsSkip: Boolean = true,
        forceRefresh: Boolean = false
    ): Flow<NetworkResult<CatalogRow>>

    /** Forgets the catalog pages read so far. */
    fun clearCaches()
}
