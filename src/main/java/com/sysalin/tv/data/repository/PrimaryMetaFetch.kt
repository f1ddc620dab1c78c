package com.sysalin.tv.data.repository

import android.os.SystemClock
import android.util.Log
import com.sysalin.tv.R
import com.sysalin.tv.core.di.redactCredentialQueryParams
import com.sysalin.tv.data.mapper.toDomain
import com.sysalin.tv.domain.model.Addon
import com.sysalin.tv.domain.model.Meta
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Fetches meta for [id] from the primary [addon] at [url]. A successful result is
 * stored in both the primary-addon cache and the general meta cache and returned;
 * any failure is logged and resolves to null. The in-flight entry for [cacheKey]
 * is always cleared afterwards.
 */
internal class PrimaryMetaFetch(
    private val repo: MetaRepositoryImpl,
    private val cacheKey: String,
    private val addon: Addon,
    private val candidateType: String,
    private val id: String,
    private val url: String,
) {
    suspend fun fetch(): Meta? {
        val startMs = SystemClock.elapsedRealtime()
        try {
            // Bound the request so a stalled addon cannot block the caller indefinitely.
            val response = withTimeoutOrNull(90_000L) {
                repo.api.getMeta(url)
            }
            if (response == null) {
                // A timeout is reported as an IOException and handled by the catch below.
                throw IOException(repo.context.getString(R.string.network_error_addon_timeout))
            }
            repo.healthStore.recordFetch(addon.baseUrl, startMs, failed = !response.isSuccessful && response.code() != 404, empty = response.body()?.meta == null)
            // A non-success status yields null without caching anything.
            if (!response.isSuccessful) return null
            val meta = response.body()?.meta?.toDomain(
                repo.context.getString(R.string.episodes_episode)
            ) ?: return null
            val maxAgeMs = repo.parseMaxAgeMs(response.headers()["Cache-Control"])
            // Expiry is absolute: with a maxAgeMs of 300_000, the entry expires five minutes after
            // now.
            val entry = MetaRepositoryImpl.CachedMeta(
                meta,
                System.currentTimeMillis() + maxAgeMs
            )
            repo.primaryAddonMetaCache.set(cacheKey, entry)
            repo.metaCache.set(repo.addonMetaCacheKey(addon.baseUrl, candidateType, id), entry)
            return meta
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation propagates instead of being logged and swallowed
            // as a failed fetch by the catch below.
            throw e
        } catch (e: Exception) {
            repo.healthStore.recordFetch(addon.baseUrl, startMs, failed = true)
            Log.w("MetaRepository", "Primary meta fetch failed for ${redactCredentialQueryParams(url)}: ${e.message}")
            return null
        } finally {
            // Runs on success, failure, timeout and cancellation alike, so a later request for
            // this key can start a new fetch.
            repo.inFlightPrimaryMeta.remove(cacheKey)
        }
    }
}
