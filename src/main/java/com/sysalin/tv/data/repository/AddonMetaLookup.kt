/*
 * Tries each candidate addon in priority order to fetch metadata for one id, and stops at the
 * first response that carries a non-null meta. That meta is cached twice, with an expiry derived
 * from the Cache-Control header. Reaching a candidate whose normalized base URL matches the source
 * addon ends the search without a request. Every attempt's timing and outcome goes to the health
 * store, and failures are collected for the NotFound result. The finally block clears the
 * in-flight entry on every exit path, exceptions included.
 */
package com.sysalin.tv.data.repository

import android.os.SystemClock
import android.util.Log
import com.sysalin.tv.R
import com.sysalin.tv.core.di.redactCredentialQueryParams
import com.sysalin.tv.data.mapper.toDomain
import com.sysalin.tv.data.repository.MetaRepositoryImpl.CachedMeta
import com.sysalin.tv.data.repository.MetaRepositoryImpl.MetaAttemptFailure
import com.sysalin.tv.data.repository.MetaRepositoryImpl.MetaFailureKind
import com.sysalin.tv.data.repository.MetaRepositoryImpl.MetaLookupResult
import com.sysalin.tv.domain.model.Addon
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Each candidate pairs an addon with the content type to request, and the linked set keeps
 * priority order while dropping duplicate pairs.
 */
internal class AddonMetaLookup(
    private val repository: MetaRepositoryImpl,
    private val sourceAddonBaseUrl: String?,
    private val prioritizedCandidates: LinkedHashSet<Pair<Addon, String>>,
    private val id: String,
    private val cacheKey: String
) {
    suspend fun lookup(): MetaLookupResult {
        return try {
            val attemptedAddonNames = linkedSetOf<String>()
            val failures = mutableListOf<MetaAttemptFailure>()
            // Null when no source URL is given, so the source-match check never fires.
            val sourceKey = sourceAddonBaseUrl?.let(repository::normalizedAddonKey)

            for ((addon, type) in prioritizedCandidates) {
                // The check comes before any request, so candidates ranked after the source addon
                // are never tried.
                if (sourceKey != null && repository.normalizedAddonKey(addon.baseUrl) == sourceKey) {
                    Log.d(
                        "MetaRepository",
                        "Source addon matched, catalog meta is sufficient addon=${addon.name} type=$type id=$id"
                    )
                    return MetaLookupResult.SourceSufficient
                }
                val url = repository.buildMetaUrl(addon.baseUrl, type, id)

                Log.d(
                    "MetaRepository",
                    "Trying meta addonId=${addon.id} addonName=${addon.name} type=$type id=$id url=${redactCredentialQueryParams(url)}"
                )
                // As a linked set, an addon listed under two types is named once, in first-try
                // order.
                attemptedAddonNames += addon.displayName

                val startMs = SystemClock.elapsedRealtime()
                try {
                    // A timed-out request is recorded as a failed attempt for this addon
                    val response = withTimeoutOrNull(90_000L) {
                        AddonMetaRequest(repository, url).fetch()
                    } ?: throw IOException(repository.context.getString(R.string.network_error_addon_timeout))
                    // A 404 counts as empty rather than failed, and any other non-success status
                    // counts as failed.
                    repository.healthStore.recordFetch(
                        addon.baseUrl, startMs, failed = !response.isSuccessful && response.code() != 404, empty = response.body()?.meta == null
                    )

                    if (!response.isSuccessful) {
                        // Either kind is recorded, and the loop then moves on to the next
                        // candidate.
                        val kind = if (response.code() == 404) {
                            MetaFailureKind.MISSING
                        } else {
                            MetaFailureKind.REQUEST_FAILED
                        }
                        failures += MetaAttemptFailure(
                            addon.displayName,
                            kind,
                            response.message() ?: "HTTP ${response.code()}"
                        )
                        continue
                    }

                    val meta = response.body()?.meta
                    if (meta != null) {
                        val domainMeta = meta.toDomain(repository.context.getString(R.string.episodes_episode))
                        val cacheControl = response.headers()["Cache-Control"]
                        val ttlMs = repository.parseMaxAgeMs(cacheControl)
                        // Expiry is wall-clock time, so a ttl of 3,600,000 ms keeps the entry
                        // valid for one hour from now.
                        val expiry = System.currentTimeMillis() + ttlMs

                        val cachedMeta = CachedMeta(domainMeta, expiry)
                        repository.addonMetaCache.set(cacheKey, cachedMeta)
                        // The second entry is keyed by this addon's base URL, type and id, not by
                        // the lookup key.
                        repository.metaCache.set(repository.addonMetaCacheKey(addon.baseUrl, type, id), cachedMeta)

                        Log.d(
                            "MetaRepository",
                            "Meta fetch success addonId=${addon.id} type=$type id=$id ttl=${ttlMs}ms"
                        )
                        return MetaLookupResult.Found(domainMeta)
                    }
                    Log.d("MetaRepository", "Meta response was null addonId=${addon.id} type=$type id=$id")
                    failures += repository.buildMissingMetaFailure(addon)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    Log.d("MetaRepository", "Meta fetch failed addonId=${addon.id} type=$type id=$id: ${e.message}")
                    // Thrown errors and timeouts are recorded as failed, with no empty flag.
                    repository.healthStore.recordFetch(addon.baseUrl, startMs, failed = true)
                    failures += MetaAttemptFailure(
                        addon.displayName,
                        MetaFailureKind.REQUEST_FAILED,
                        e.message ?: repository.context.getString(R.string.network_error_unknown)
                    )
                }
            }

            // Reached only when no candidate returned meta and none matched the source, which
            // includes an empty candidate set.
            repository.metaMissCache.set(cacheKey, System.currentTimeMillis())
            MetaLookupResult.NotFound(
                attemptedAddonNames.toList(),
                failures
            )
        } finally {
            // The lookup is no longer in flight, whatever its outcome
            repository.inFlightAddonMeta.remove(cacheKey)
        }
    }
}
