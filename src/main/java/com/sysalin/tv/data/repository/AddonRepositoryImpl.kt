/*
 * Manages installed add-ons. Their listed manifest URLs, user names and enabled states live in
 * AddonPreferences, while fetched manifests sit in an in-memory map that is loaded from and saved
 * to preferences as Gson JSON. Construction starts the disk load, and fetchAddon,
 * installDescriptor, refreshManifests and the id lookups wait on diskCacheLoaded first.
 * installedAddons recombines the preferences with a refresh counter into the shown list.
 * Background refresh and retry jobs refetch manifests and bump that counter. Import and export use
 * a small JSON format with the keys manifestUrl, name and enabled.
 */
package com.sysalin.tv.data.repository

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonEncodingException
import com.sysalin.tv.R
import com.sysalin.tv.core.auth.AuthManager
import com.sysalin.tv.core.network.NetworkResult
import com.sysalin.tv.core.sync.AddonSyncService
import com.sysalin.tv.data.local.AddonPreferences
import com.sysalin.tv.data.mapper.toDomain
import com.sysalin.tv.data.remote.api.AddonApi
import com.sysalin.tv.domain.model.Addon
import com.sysalin.tv.domain.repository.AddonRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The installed add-ons: the URLs, order and enabled state of [AddonPreferences], and their
 * manifests, kept in a cache on disk so the list shows at once. An add-on is keyed by its
 * canonical URL, the manifest URL less "/manifest.json" (its [Addon.baseUrl]).
 */
@Singleton
class AddonRepositoryImpl @Inject constructor(
    private val api: AddonApi,
    private val preferences: AddonPreferences,
    private val addonSyncService: AddonSyncService,
    private val authManager: AuthManager,
    @ApplicationContext private val context: Context,
) : AddonRepository {
    /**
     * Serializes the manifest map and builds and writes the export JSON.
     */
    private val gson = Gson()
    /**
     * With SupervisorJob, one failed launched job does not cancel the scope or the other jobs
     * started on it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Manifests by canonical URL. */
    private val manifestCache = ConcurrentHashMap<String, Addon>()

    /**
     * Stays 0 until the disk load finishes, so isCacheStale reports true before then.
     */
    @Volatile
    private var manifestCacheUpdatedAtMs = 0L

    /** Complete once the manifest cache has been read from disk. */
    internal val diskCacheLoaded = CompletableDeferred<Unit>()

    /** Bumped when refreshed manifests should be shown. */
    private val refreshToken = MutableStateFlow(0L)
    private var manifestRefreshJob: Job? = null
    private var failedManifestRetryJob: Job? = null

    /**
     * A cache whose JSON cannot be parsed is dropped and the map starts empty. The finally block
     * completes diskCacheLoaded even if reading preferences throws, so callers waiting on it still
     * go on.
     */
    init {
        scope.launch {
            try {
                preferences.getManifestCache()?.let { json ->
                    runCatching { gson.fromJson<Map<String, Addon>>(json, ManifestCacheTypeToken().type) }
                        .getOrNull()
                        ?.let { manifestCache.putAll(it) }
                }
                // Read after the map is filled, so a stale check never sees a new timestamp over
                // an empty map.
                manifestCacheUpdatedAtMs = preferences.getManifestCacheUpdatedAt()
            } finally {
                diskCacheLoaded.complete(Unit)
            }
        }
    }

    /**
     * flatMapLatest cancels an unfinished collection when any input or refreshToken changes.
     * distinctUntilChanged drops repeats of an equal list. shareIn runs one upstream for all
     * collectors while any collector is subscribed, replays the latest list to newcomers, and with
     * replayExpirationMillis 0 forgets that list once sharing stops.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private val installedAddons: Flow<List<Addon>> =
        combine(
            preferences.installedAddonUrls,
            preferences.addonDisplayNames,
            preferences.addonEnabledStates,
            refreshToken,
            ::combineInstalledAddons
        )
            .flatMapLatest { (urls, names, enabledStates) ->
                flow { collectInstalledAddons(this, urls, enabledStates, names) }
            }
            .distinctUntilChanged()
            .flowOn(Dispatchers.IO)
            .shareIn(scope, SharingStarted.WhileSubscribed(replayExpirationMillis = 0), replay = 1)

    override fun getInstalledAddons(): Flow<List<Addon>> = installedAddons

    /**
     * Fetches the manifest at the given URL; the reply is stored under the canonical form of the
     * input URL.
     */
    override suspend fun fetchAddon(url: String): NetworkResult<Addon> = withContext(Dispatchers.IO) {
        val canonical = canonicalizeUrl(url)
        try {
            val response = api.getManifest(manifestUrl(url))
            val manifest = response.body()
            when {
                !response.isSuccessful ->
                    NetworkResult.Error(context.getString(R.string.addon_error_not_found), response.code())
                manifest == null ->
                    NetworkResult.Error(context.getString(R.string.addon_error_invalid_url), response.code())
                else -> {
                    val addon = manifest.toDomain(canonical)
                    // Waits for the disk load before writing. Otherwise the loader's putAll could
                    // later replace this fresh manifest with the older disk copy, or the save
                    // could persist a map that lacks the disk entries.
                    diskCacheLoaded.await()
                    manifestCache[canonical] = addon
                    persistManifestCache()
                    NetworkResult.Success(addon)
                }
            }
        } catch (e: CancellationException) {
            // Cancellation passes through instead of becoming an error result.
            throw e
        } catch (e: JsonDataException) {
            // A reply that is not a manifest.
            NetworkResult.Error(context.getString(R.string.addon_error_invalid_url))
        } catch (e: JsonEncodingException) {
            NetworkResult.Error(context.getString(R.string.addon_error_invalid_url))
        } catch (e: SocketTimeoutException) {
            NetworkResult.Error(context.getString(R.string.network_error_addon_timeout))
        } catch (e: IOException) {
            NetworkResult.Error(context.getString(R.string.addon_failed_fetch))
        } catch (e: IllegalArgumentException) {
            // OkHttp refuses a URL it cannot parse.
            NetworkResult.Error(context.getString(R.string.addon_error_invalid_url))
        }
    }

    /**
     * If a refresh is already running, no new one starts and this call waits for the running one,
     * which uses the URL list it was started with.
     */
    override suspend fun refreshManifests() {
        diskCacheLoaded.await()
        scheduleManifestRefresh(preferences.installedAddonUrls.first())
        manifestRefreshJob?.join()
    }

    /**
     * An add-on counts as installed when a listed URL has the same canonical form or its cached
     * manifest has the same id. Such a duplicate fails with the localized message.
     */
    override suspend fun installDescriptor(descriptor: Addon): Result<Unit> {
        diskCacheLoaded.await()
        val canonical = canonicalizeUrl(descriptor.baseUrl)
        val installed = preferences.installedAddonUrls.first().any { url ->
            val listed = canonicalizeUrl(url)
            listed == canonical || getCachedManifest(listed)?.id == descriptor.id
        }
        if (installed) return Result.failure(IllegalStateException(context.getString(R.string.web_error_addon_exists)))
        return runCatching {
            // The manifest enters the cache before the URL is added, so it is already present when
            // the changed URL list is read.
            manifestCache[canonical] = descriptor.copy(displayName = descriptor.name, isEnabled = true)
            persistManifestCache()
            preferences.addAddonUrl("$canonical/$MANIFEST_FILE")
        }
    }

    /**
     * An unknown id does nothing. The cached manifest of a removed add-on stays in the map.
     */
    override suspend fun removeAddon(addonId: String) {
        installedUrlOf(addonId)?.let { preferences.removeAddonUrl(it) }
    }

    override suspend fun setAddonEnabled(addonId: String, enabled: Boolean) {
        installedUrlOf(addonId)?.let { preferences.setAddonEnabled(it, enabled) }
    }

    /**
     * The target index is clamped to the list. For example, in [a,b,c,d], moving b by +5 gives
     * from 1 and to 3, so the list becomes [a,c,d,b]. Moving a by -1 clamps to 0, which equals
     * from, so nothing is written.
     */
    override suspend fun moveAddon(addonId: String, offset: Int) {
        val url = installedUrlOf(addonId) ?: return
        val urls = preferences.installedAddonUrls.first().toMutableList()
        val from = urls.indexOf(url)
        val to = (from + offset).coerceIn(0, urls.lastIndex)
        if (from < 0 || from == to) return
        urls.add(to, urls.removeAt(from))
        preferences.setAddonUrls(urls)
    }

    /**
     * Produces {"addons":[{"manifestUrl":..., "name":..., "enabled":...}]}. name is written only
     * where the user set one, and enabled defaults to true for a URL with no state. Any failure
     * emits null.
     */
    override fun exportAddonsToJson(): Flow<String?> = flow {
        val json = runCatching {
            val enabledStates = preferences.addonEnabledStates.first()
            val names = preferences.addonDisplayNames.first()
            val addons = JsonArray()
            preferences.installedAddonUrls.first().forEach { url ->
                addons.add(JsonObject().apply {
                    addProperty(KEY_MANIFEST_URL, url)
                    names[url]?.let { addProperty(KEY_NAME, it) }
                    addProperty(KEY_ENABLED, enabledStates[url] ?: true)
                })
            }
            gson.toJson(JsonObject().apply { add(KEY_ADDONS, addons) })
        }.getOrNull()
        emit(json)
    }

    /**
     * Entries already installed, or repeated in the import, are skipped; the first of any
     * duplicate by canonical URL wins. The reported count is every entry that parsed, skipped ones
     * included. With replaceExisting, the current URLs, states and names are dropped.
     */
    override fun importAddonsFromJson(json: String, replaceExisting: Boolean): Flow<Result<Int>> = flow {
        val result = runCatching {
            val entries = parseImport(json)
            val current = if (replaceExisting) emptyList() else preferences.installedAddonUrls.first()
            val currentCanonical = current.map(::canonicalizeUrl).toSet()
            val added = entries.filter { canonicalizeUrl(it.url) !in currentCanonical }
                .distinctBy { canonicalizeUrl(it.url) }
            val disabled = if (replaceExisting) emptySet() else preferences.addonEnabledStates.first().keys
            val names = if (replaceExisting) emptyMap() else preferences.addonDisplayNames.first()
            preferences.replaceAddons(
                urls = current + added.map { it.url },
                disabledUrls = disabled + added.filter { !it.enabled }.map { it.url },
                names = names + added.mapNotNull { entry -> entry.name?.let { entry.url to it } }
            )
            entries.size
        }
        emit(result)
    }

    internal fun canonicalizeUrl(url: String): String =
        url.trim().removeSuffix("/$MANIFEST_FILE").trimEnd('/')

    internal fun getCachedManifest(canonical: String): Addon? = manifestCache[canonical]

    /** Stands for an add-on whose manifest is not at hand: named as the user named it, else by its URL. */
    internal fun placeholderAddon(canonical: String, userNames: Map<String, String>, isEnabled: Boolean): Addon {
        // Looks up the user's names by canonical key, taking the first match. The id is the
        // canonical URL, which installedUrlOf relies on to find a placeholder.
        val name = userNames.entries.firstOrNull { canonicalizeUrl(it.key) == canonical }?.value ?: canonical
        return Addon(id = canonical, name = name, version = "", baseUrl = canonical, isEnabled = isEnabled)
    }

    /** The user's names and the enabled states over the manifests. */
    internal fun applyDisplayNames(
        addons: List<Addon>,
        userNames: Map<String, String>,
        canonicalEnabled: Map<String, Boolean>
    ): List<Addon> {
        // If two name keys have the same canonical form, the later one wins. A blank user name
        // falls back to the manifest's name, and a missing enabled state keeps the add-on's own.
        val canonicalNames = userNames.mapKeys { canonicalizeUrl(it.key) }
        return addons.map { addon ->
            addon.copy(
                displayName = canonicalNames[addon.baseUrl]?.takeIf { it.isNotBlank() } ?: addon.name,
                isEnabled = canonicalEnabled[addon.baseUrl] ?: addon.isEnabled
            )
        }
    }

    /**
     * Stale after 6 hours (21,600,000 ms) since the last completed refresh, or whenever no refresh
     * time was ever recorded.
     */
    internal fun isCacheStale(): Boolean =
        System.currentTimeMillis() - manifestCacheUpdatedAtMs > MANIFEST_CACHE_MAX_AGE_MS

    /** Fetches the manifests of [urls] again in the background, one refresh at a time. */
    internal fun scheduleManifestRefresh(urls: List<String>) {
        // A call made while a refresh is running is dropped along with its URLs.
        if (manifestRefreshJob?.isActive == true) return
        manifestRefreshJob = scope.launch {
            // All URLs are fetched in parallel, and the stamp below waits for every one of them.
            urls.map { url -> async { refreshManifest(url) } }.awaitAll()
            // A manifest that failed keeps its cached copy until the next refresh.
            val now = System.currentTimeMillis()
            // The time is stamped even when some fetches failed.
            manifestCacheUpdatedAtMs = now
            persistManifestCache(updatedAtMs = now)
            // Bumping the token makes installedAddons rebuild the list from the refreshed map.
            refreshToken.update { it + 1 }
        }
    }

    /** Tries the manifests that could not be fetched again, a few times with growing pauses. */
    internal fun scheduleFailedManifestRetry(urls: List<String>) {
        // A new call replaces the pending retry and its list.
        failedManifestRetryJob?.cancel()
        failedManifestRetryJob = scope.launch {
            var pending = urls
            // Pauses of 15 s, 60 s and 300 s, so a manifest still failing gets three more tries
            // spread over about 6 minutes.
            for (pause in FAILED_MANIFEST_RETRY_DELAYS_MS) {
                delay(pause)
                val stillFailing = pending.filter { refreshManifest(it) !is NetworkResult.Success }
                // The list is rebuilt only when at least one manifest recovered in this round.
                if (stillFailing.size < pending.size) refreshToken.update { it + 1 }
                pending = stillFailing
                if (pending.isEmpty()) break
            }
        }
    }

    private fun manifestUrl(url: String): String {
        val trimmed = url.trim()
        return if (trimmed.substringBefore('?').endsWith("/$MANIFEST_FILE")) trimmed
        else "${canonicalizeUrl(trimmed)}/$MANIFEST_FILE"
    }

    /** The listed URL of the installed add-on [addonId] (a placeholder's id is its URL). */
    private suspend fun installedUrlOf(addonId: String): String? {
        // Waits for the disk load so manifest ids can be matched. An add-on with no cached
        // manifest is matched by its canonical URL instead.
        diskCacheLoaded.await()
        return preferences.installedAddonUrls.first().firstOrNull { url ->
            val canonical = canonicalizeUrl(url)
            (getCachedManifest(canonical)?.id ?: canonical) == addonId
        }
    }

    private suspend fun persistManifestCache(updatedAtMs: Long? = null) {
        // The HashMap copy hands Gson a plain snapshot of the concurrent map.
        preferences.saveManifestCache(gson.toJson(HashMap(manifestCache)), updatedAtMs)
    }

    private class ImportEntry(val url: String, val name: String?, val enabled: Boolean)

    /** The add-ons of an export: {"addons": [...]} or the bare array, entries objects or URLs. */
    private fun parseImport(json: String): List<ImportEntry> {
        /**
         * Malformed JSON becomes an IllegalArgumentException with a readable message. The
         * runCatching in importAddonsFromJson turns that into a failed Result.
         */
        val root = try {
            JsonParser.parseString(json)
        } catch (e: JsonParseException) {
            throw IllegalArgumentException(context.getString(R.string.web_import_invalid_json), e)
        }
        val array = when {
            root.isJsonArray -> root.asJsonArray
            root.isJsonObject && root.asJsonObject.get(KEY_ADDONS)?.isJsonArray == true ->
                root.asJsonObject.getAsJsonArray(KEY_ADDONS)
            else -> throw IllegalArgumentException(context.getString(R.string.addon_failed_import))
        }
        val entries = array.mapNotNull(::importEntry)
        if (entries.size < array.size()) throw IllegalArgumentException(context.getString(R.string.addon_failed_import))
        return entries
    }

    private fun importEntry(element: JsonElement): ImportEntry? {
        val obj = element.takeIf { it.isJsonObject }?.asJsonObject
        val url = when {
            obj != null -> obj.get(KEY_MANIFEST_URL)?.takeIf { it.isJsonPrimitive }?.asString
            element.isJsonPrimitive -> element.asString
            else -> null
        }?.trim()
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) return null
        return ImportEntry(
            url = url,
            name = obj?.get(KEY_NAME)?.takeIf { it.isJsonPrimitive }?.asString?.takeIf { it.isNotBlank() },
            enabled = obj?.get(KEY_ENABLED)?.takeIf { it.isJsonPrimitive }?.asBoolean ?: true
        )
    }

    private companion object {
        const val MANIFEST_FILE = "manifest.json"
        /**
         * 6 × 60 × 60 × 1000 = 21,600,000 ms.
         */
        const val MANIFEST_CACHE_MAX_AGE_MS = 6 * 60 * 60 * 1000L
        val FAILED_MANIFEST_RETRY_DELAYS_MS = listOf(15_000L, 60_000L, 300_000L)
        const val KEY_ADDONS = "addons"
        /**
         * The same keys are written by export and read by import, so an exported file imports
         * back.
         */
        const val KEY_MANIFEST_URL = "manifestUrl"
        const val KEY_NAME = "name"
        const val KEY_ENABLED = "enabled"
    }
}
