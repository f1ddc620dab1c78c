/*
 * Loads one page of an add-on catalog as a cold flow that emits Loading and then one Success or
 * Error. The page URL from addonResourceUrl is also the cache key, and a page that has not expired
 * is served without a request unless forceRefresh is set. A fetched page becomes a CatalogRow and
 * is stored with an expiry taken from the body or from Cache-Control. Each real request, but no
 * cache hit, is recorded in AddonHealthStore.
 */
package com.sysalin.tv.data.repository

import android.content.Context
import android.os.SystemClock
import com.sysalin.tv.R
import com.sysalin.tv.core.health.AddonHealthStore
import com.sysalin.tv.core.network.NetworkResult
import com.sysalin.tv.data.mapper.toDomain
import com.sysalin.tv.data.remote.api.AddonApi
import com.sysalin.tv.domain.model.CatalogRow
import com.sysalin.tv.domain.model.ContentType
import com.sysalin.tv.domain.repository.CatalogRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * There is one instance, so pageCache is shared by every caller asking for the same URL.
 */
@Singleton
class CatalogRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val api: AddonApi,
    private val healthStore: AddonHealthStore,
) : CatalogRepository {

    /**
     * The expiry is absolute wall-clock time. An expired entry stays in the map until it is
     * overwritten or cleared, but it is never served.
     */
    private class CachedPage(val row: CatalogRow, val expiresAtMs: Long)

    /** Pages read so far, by request URL. */
    private val pageCache = ConcurrentHashMap<String, CachedPage>()

    override fun getCatalog(
        addonBaseUrl: String,
        addonId: String,
        addonName: String,
        catalogId: String,
        catalogName: String,
        type: String,
        skip: Int,
        skipStep: Int,
        extraArgs: Map<String, String>,
        supportsSkip: Boolean,
        forceRefresh: Boolean
    ): Flow<NetworkResult<CatalogRow>> = flow {
        emit(NetworkResult.Loading)
        // The first page goes without a skip extra, as add-ons expect.
        val extra = if (supportsSkip && skip > 0) extraArgs + ("skip" to skip.toString()) else extraArgs
        /**
         * The extras, skip included, are part of the URL, so each page and each filter set is
         * cached under its own key.
         */
        val url = addonResourceUrl(addonBaseUrl, "catalog", type, catalogId, extra)
        /**
         * A forced refresh skips the entry, and the page fetched below replaces it.
         */
        val cached = pageCache[url]?.takeIf { !forceRefresh && it.expiresAtMs > System.currentTimeMillis() }
        if (cached != null) {
            emit(NetworkResult.Success(cached.row))
            return@flow
        }
        /**
         * Monotonic time, so the start handed to the health store is not affected by wall-clock
         * changes.
         */
        val startMs = SystemClock.elapsedRealtime()
        val result = try {
            val response = api.getCatalog(url)
            val body = response.body()
            if (!response.isSuccessful || body == null) {
                // A blank message falls back to text such as "HTTP 503". The status code is kept
                // either way.
                NetworkResult.Error(response.message().ifBlank { "HTTP ${response.code()}" }, response.code())
            } else {
                val items = body.metas.map { it.toDomain(addonBaseUrl) }
                // currentPage is skip divided by step: skip 40 with skipStep 20 gives page 2. A
                // step of 0 or less counts as 1, so the division never fails.
                val row = CatalogRow(
                    addonId = addonId,
                    addonName = addonName,
                    addonBaseUrl = addonBaseUrl,
                    catalogId = catalogId,
                    catalogName = catalogName,
                    type = ContentType.fromApiValue(type),
                    items = items,
                    // An empty page is the end of the catalog.
                    hasMore = supportsSkip && items.isNotEmpty(),
                    currentPage = skip / skipStep.coerceAtLeast(1),
                    skipStep = skipStep,
                    supportsSkip = supportsSkip,
                    extraArgs = extraArgs,
                    rawType = type
                )
                // The body's cacheMaxAge, in seconds, wins over the header. With neither, a header
                // of "max-age=60" keeps the page 60000 ms. no-store gives 0, which stores an entry
                // that is already expired.
                val maxAgeMs = body.cacheMaxAge?.times(1000)
                    ?: cacheMaxAgeMs(response.headers()["Cache-Control"])
                pageCache[url] = CachedPage(row, System.currentTimeMillis() + maxAgeMs)
                NetworkResult.Success(row)
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown, so it is neither emitted as an Error nor recorded in the
            // health store.
            throw e
        } catch (e: Exception) {
            // Any other exception becomes an Error with no code, using localized text when the
            // exception has no message.
            NetworkResult.Error(e.message ?: context.getString(R.string.network_error_unknown))
        }
        /**
         * An Error counts as failed, and a Success with no items counts as empty.
         */
        val items = (result as? NetworkResult.Success)?.data?.items
        healthStore.recordFetch(addonBaseUrl, startMs, failed = items == null, empty = items?.isEmpty() == true)
        emit(result)
    }

    override fun clearCaches() {
        pageCache.clear()
    }
}
