package com.sysalin.tv.core.sync

import com.sysalin.tv.core.auth.AuthManager
import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.data.local.ContinueWatchingEnrichmentCache
import com.sysalin.tv.data.local.ProfileDataStoreFactory
import com.sysalin.tv.data.local.TmdbSettingsDataStore
import com.sysalin.tv.domain.repository.MetaRepository
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import android.util.Log
import io.github.jan.supabase.postgrest.Postgrest
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

@OptIn(ExperimentalCoroutinesApi::class, FlowPreview::class)
@Singleton
class ProfileSettingsSyncService @Inject constructor(
    internal val authManager: AuthManager,
    internal val postgrest: Postgrest,
    private val profileManager: ProfileManager,
    internal val profileDataStoreFactory: ProfileDataStoreFactory,
    private val syncClientIdentity: SyncClientIdentity,
    private val providerCredentialSyncService: ProviderCredentialSyncService,
    private val tmdbSettingsDataStore: TmdbSettingsDataStore,
    private val metaRepository: MetaRepository,
    private val cwEnrichmentCache: ContinueWatchingEnrichmentCache,
) {
    /** The per-profile stores whose settings travel with the account. */
    internal val syncedFeatures: List<String> = listOf("theme_settings", "layout_settings", "player_settings", "trakt_settings", "tmdb_settings")

    /** When the last foreground pull started (elapsed realtime); 0 before any. */
    @Volatile internal var lastForegroundPullAtMs: Long = 0L

    /** True while a pulled blob is being written into the local stores. */
    @Volatile internal var applyingRemoteBlob: Boolean = false

    /** The signature the last applied blob produced locally, which must not be pushed back. */
    @Volatile internal var skipNextPushSignature: String? = null

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    init {
        // Every local change to the active profile's synced settings is pushed (while signed in),
        // once the edits settle; the settings a profile starts with are not a change (the account's
        // copy is pulled first).
        scope.launch {
            val pushChange = LocalSettingsChangeCollector(this@ProfileSettingsSyncService)
            profileManager.activeProfileId
                .transformLatest { profileId ->
                    emitAll(flow { LocalSettingsFlatMapLatest(this@ProfileSettingsSyncService)(this, profileId) }.drop(1).debounce(PUSH_DEBOUNCE_MS))
                }
                .collect { signature ->
                    // A push the server refuses (unreachable, the session ended) leaves the next change to try again.
                    try {
                        pushChange.emit(signature)
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        Log.w("ProfileSettingsSyncService", "Settings push failed", e)
                    }
                }
        }
    }

    /** A feature's settings as one string, by key, so equal settings give equal signatures. */
    internal fun buildFeatureSignature(preferences: Preferences, feature: String): String =
        preferences.asMap().mapKeys { it.key.name }.entries
            .sortedWith(FeatureSignatureEntryComparator())
            .joinToString(",") { (key, value) -> "$key=${if (value is Set<*>) value.map { it.toString() }.sorted() else value}" }

    /**
     * Replaces the active profile's synced settings and provider keys with the account's copy; an
     * account without a copy gets this device's. Continue Watching's enrichment made in another
     * TMDB language than the pulled one is dropped.
     */
    suspend fun pullCurrentProfileFromRemote() {
        if (!authManager.isAuthenticated) return
        providerCredentialSyncService.pullFromRemote()
        val profileId = profileManager.activeProfileId.value
        val result = PullProfileSettingsBlobRequest(this, buildJsonObject { put("p_profile_id", profileId) })()
        val blob = result.decodeAs<JsonObject?>() ?: return pushCurrentProfileToRemote()
        val tmdbLanguage = tmdbSettingsDataStore.settings.first().language
        applyingRemoteBlob = true
        try {
            val signatures = syncedFeatures.map { feature ->
                val store = profileDataStoreFactory.get(profileId, feature)
                val values = blob[feature] as? JsonObject
                if (values != null) store.edit { prefs -> prefs.clear(); values.forEach { (key, value) -> prefs.putTyped(key, value) } }
                "$feature={${buildFeatureSignature(store.data.first(), feature)}}"
            }
            skipNextPushSignature = signatures.joinToString("||")
        } finally {
            applyingRemoteBlob = false
        }
        if (tmdbSettingsDataStore.settings.first().language != tmdbLanguage) runCatching { cwEnrichmentCache.clearAll() }
    }

    /** Sends the active profile's synced settings to the account, with the device that sends them. */
    suspend fun pushCurrentProfileToRemote() {
        if (!authManager.isAuthenticated) return
        val profileId = profileManager.activeProfileId.value
        val blob = buildJsonObject {
            syncedFeatures.forEach { feature ->
                put(feature, profileDataStoreFactory.get(profileId, feature).data.first().toTypedJson())
            }
        }
        ProfileSettingsPushRpc(this, buildJsonObject {
            put("p_profile_id", profileId)
            put("p_settings_json", blob)
            put("p_client_id", syncClientIdentity.clientId)
        })()
    }

    private companion object {
        const val PUSH_DEBOUNCE_MS = 1_000L
    }
}

/** Each value with its type, so the pull writes back the same kind of key. */
internal fun Preferences.toTypedJson(): JsonObject = buildJsonObject {
    asMap().forEach { (key, value) ->
        put(key.name, buildJsonObject {
            when (value) {
                is Boolean -> { put("type", "boolean"); put("value", value) }
                is Int -> { put("type", "int"); put("value", value) }
                is Long -> { put("type", "long"); put("value", value) }
                is Float -> { put("type", "float"); put("value", value) }
                is Double -> { put("type", "double"); put("value", value) }
                is Set<*> -> { put("type", "string_set"); put("value", JsonArray(value.map { JsonPrimitive(it.toString()) })) }
                else -> { put("type", "string"); put("value", value.toString()) }
            }
        })
    }
}

/** Writes one typed value of [toTypedJson]; unknown types are left out. */
private fun androidx.datastore.preferences.core.MutablePreferences.putTyped(name: String, typed: kotlinx.serialization.json.JsonElement) {
    val entry = typed as? JsonObject ?: return
    val value = entry["value"] ?: return
    when (entry["type"]?.jsonPrimitive?.contentOrNull) {
        "boolean" -> value.jsonPrimitive.booleanOrNull?.let { this[booleanPreferencesKey(name)] = it }
        "int" -> value.jsonPrimitive.contentOrNull?.toIntOrNull()?.let { this[intPreferencesKey(name)] = it }
        "long" -> value.jsonPrimitive.contentOrNull?.toLongOrNull()?.let { this[longPreferencesKey(name)] = it }
        "float" -> value.jsonPrimitive.contentOrNull?.toFloatOrNull()?.let { this[floatPreferencesKey(name)] = it }
        "double" -> value.jsonPrimitive.contentOrNull?.toDoubleOrNull()?.let { this[doublePreferencesKey(name)] = it }
        "string_set" -> this[stringSetPreferencesKey(name)] = value.jsonArray.mapNotNull { it.jsonPrimitive.contentOrNull }.toSet()
        "string" -> value.jsonPrimitive.contentOrNull?.let { this[stringPreferencesKey(name)] = it }
    }
}
