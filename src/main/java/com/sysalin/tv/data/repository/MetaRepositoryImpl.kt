/*
 * Looks up a title's meta either from one named add-on (getMeta) or from every enabled add-on that
 * serves meta for it (getMetaFromAllAddons). Each emits Loading, then one Success or Error. Each
 * path first checks its in-memory caches against their expiry times, and getMetaFromAllAddons also
 * checks a short-lived miss record. On a miss, concurrent callers with the same key share one
 * lazily started Deferred that runs in the repository's own scope. PrimaryMetaFetch and
 * AddonMetaLookup are handed this instance, and the caches, in-flight maps and key helpers are
 * internal, so module code holding the instance can reach them.
 */
package com.sysalin.tv.data.repository

import android.content.Context
import com.sysalin.tv.core.health.AddonHealthStore
import com.sysalin.tv.core.network.NetworkResult
import com.sysalin.tv.data.remote.api.AddonApi
import com.sysalin.tv.domain.model.Addon
import com.sysalin.tv.domain.model.Meta
import com.sysalin.tv.domain.model.enabledAddons
import com.sysalin.tv.domain.repository.AddonRepository
import com.sysalin.tv.domain.repository.MetaRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

/** How long a title that no add-on had is not asked for again. */
private const val META_MISS_TTL_MS = 60_000L

@Singleton
class MetaRepositoryImpl @Inject constructor(
    @ApplicationContext internal val context: Context,
    internal val api: AddonApi,
    private val addonRepository: AddonRepository,
    internal val healthStore: AddonHealthStore,
) : MetaRepository {

    /** A meta and the time it expires, from the reply's Cache-Control max-age. */
    class CachedMeta(val meta: Meta, val expiresAtMs: Long)

    /**
     * The outcome of one all-add-on lookup, which getMetaFromAllAddons turns into a NetworkResult.
     */
    sealed class MetaLookupResult {
        /** The lookup reached the add-on whose catalog listed the item: its catalog entry suffices. */
        data object SourceSufficient : MetaLookupResult()
        data class Found(val meta: Meta) : MetaLookupResult()
        data class NotFound(val attemptedAddonNames: List<String>, val failures: List<MetaAttemptFailure>) : MetaLookupResult()
    }

    data class MetaAttemptFailure(val addonName: String, val kind: MetaFailureKind, val detail: String)

    /**
     * Only when every failure is MISSING does the resulting error carry code 404.
     */
    enum class MetaFailureKind { MISSING, REQUEST_FAILED }

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Metas by add-on, type and id ([addonMetaCacheKey]). */
    internal val metaCache = ConcurrentHashMap<String, CachedMeta>()

    /** Metas found by [getMetaFromAllAddons], by its lookup key. */
    internal val addonMetaCache = ConcurrentHashMap<String, CachedMeta>()

    /** Metas found by [getMeta], by its key. */
    internal val primaryAddonMetaCache = ConcurrentHashMap<String, CachedMeta>()

    /** When a lookup of [getMetaFromAllAddons] found nothing, by its lookup key. */
    internal val metaMissCache = ConcurrentHashMap<String, Long>()

    /**
     * A LAZY async only creates the Deferred inside computeIfAbsent; the work starts at the first
     * await. It runs in scope rather than the collector's coroutine, so a cancelled collector
     * stops waiting without cancelling the fetch others share.
     */
    internal val inFlightAddonMeta = ConcurrentHashMap<String, Deferred<MetaLookupResult>>()
    internal val inFlightPrimaryMeta = ConcurrentHashMap<String, Deferred<Meta?>>()

    override fun getMeta(addonBaseUrl: String, type: String, id: String): Flow<NetworkResult<Meta>> = flow {
        emit(NetworkResult.Loading)
        val cacheKey = addonMetaCacheKey(addonBaseUrl, type, id)
        // The getMeta result cache is checked before the shared per-add-on cache. An expired entry
        // is ignored but left in the map.
        val cached = (primaryAddonMetaCache[cacheKey] ?: metaCache[cacheKey])
            ?.takeIf { it.expiresAtMs > System.currentTimeMillis() }
        if (cached != null) {
            emit(NetworkResult.Success(cached.meta))
            return@flow
        }
        val addonKey = normalizedAddonKey(addonBaseUrl)
        // An add-on that is not installed is still asked: a bare Addon is built with the
        // normalized key as its id and name and the given base URL.
        val addon = addonRepository.getInstalledAddons().first().find { normalizedAddonKey(it.baseUrl) == addonKey }
            ?: Addon(id = addonKey, name = addonKey, version = "", baseUrl = addonBaseUrl)
        // Requests for the same meta share one fetch.
        val meta = inFlightPrimaryMeta.computeIfAbsent(cacheKey) {
            scope.async(start = CoroutineStart.LAZY) {
                PrimaryMetaFetch(this@MetaRepositoryImpl, cacheKey, addon, type, id, buildMetaUrl(addon.baseUrl, type, id)).fetch()
            }
        }.await()
        emit(if (meta != null) NetworkResult.Success(meta) else NetworkResult.Error("${addon.displayName}: no meta for $id"))
    }

    override fun getMetaFromAllAddons(type: String, id: String, sourceAddonBaseUrl: String?): Flow<NetworkResult<Meta>> = flow {
        emit(NetworkResult.Loading)
        // For example, type movie and id tt1 with no source give "movie|tt1|". A source appends
        // its normalized key, so the same title looked up from different sources is cached
        // separately.
        val cacheKey = "$type|$id|${sourceAddonBaseUrl?.let(::normalizedAddonKey).orEmpty()}"
        val now = System.currentTimeMillis()
        val cached = addonMetaCache[cacheKey]?.takeIf { it.expiresAtMs > now }
        if (cached != null) {
            emit(NetworkResult.Success(cached.meta))
            return@flow
        }
        // A miss recorded less than META_MISS_TTL_MS (60 s) ago answers 404 without asking any
        // add-on.
        if (metaMissCache[cacheKey]?.let { now - it < META_MISS_TTL_MS } == true) {
            emit(NetworkResult.Error("No add-on has meta for $id", 404))
            return@flow
        }
        // Only enabled add-ons that report serving meta for this type and id are asked, in the
        // order getInstalledAddons lists them. The LinkedHashSet keeps that order and drops
        // duplicates.
        val candidates = addonRepository.getInstalledAddons().first().enabledAddons()
            .filter { it.servesResource("meta", type, id) }
            .mapTo(LinkedHashSet()) { it to type }
        // Requests for the same lookup share one.
        val result = inFlightAddonMeta.computeIfAbsent(cacheKey) {
            scope.async(start = CoroutineStart.LAZY) {
                AddonMetaLookup(this@MetaRepositoryImpl, sourceAddonBaseUrl, candidates, id, cacheKey).lookup()
            }
        }.await()
        // NotFound joins one line per failure, and falls back to the generic message when there
        // are none. The code is 404 only when every failure is MISSING, which also holds for an
        // empty list; any REQUEST_FAILED leaves no code.
        emit(
            when (result) {
                is MetaLookupResult.Found -> NetworkResult.Success(result.meta)
                // SourceSufficient still comes out as an Error, without a code.
                MetaLookupResult.SourceSufficient -> NetworkResult.Error("The catalog's own entry for $id suffices")
                is MetaLookupResult.NotFound -> NetworkResult.Error(
                    result.failures.joinToString("\n") { "${it.addonName}: ${it.detail}" }
                        .ifEmpty { "No add-on has meta for $id" },
                    if (result.failures.all { it.kind == MetaFailureKind.MISSING }) 404 else null
                )
            }
        )
    }

    internal fun buildMetaUrl(baseUrl: String, type: String, id: String): String =
        addonResourceUrl(baseUrl, "meta", type, id)

    /**
     * For example, base "x/manifest.json", type series and id tt1 give "x|series|tt1". The same
     * add-on written with or without "/manifest.json" or a trailing slash therefore shares
     * entries.
     */
    internal fun addonMetaCacheKey(baseUrl: String, type: String, id: String): String =
        "${normalizedAddonKey(baseUrl)}|$type|$id"

    /** An add-on's URL as a key: without "/manifest.json" and trailing slashes. */
    internal fun normalizedAddonKey(url: String): String =
        url.trim().removeSuffix("/manifest.json").trimEnd('/')

    internal fun parseMaxAgeMs(cacheControl: String?): Long = cacheMaxAgeMs(cacheControl)

    internal fun buildMissingMetaFailure(addon: Addon): MetaAttemptFailure =
        MetaAttemptFailure(addon.displayName, MetaFailureKind.MISSING, "No meta in the reply")
}
