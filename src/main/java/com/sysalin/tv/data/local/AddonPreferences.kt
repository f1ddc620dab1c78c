package com.sysalin.tv.data.local

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.domain.model.UserProfile
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map

/** The gson type of the add-on name map. */
private class AddonNamesTypeToken : TypeToken<Map<String, String>>()

/**
 * The installed add-ons of each profile, in the store "addons" of the profile that owns them (the
 * primary profile for a profile that uses its add-ons): their manifest URLs in order, the URLs
 * switched off and the names given to them, all keyed by the URL as it is listed. Also the
 * manifest cache, one for all profiles (manifests are keyed by URL), kept in the primary
 * profile's files.
 */
@Singleton
class AddonPreferences @Inject constructor(
    private val factory: ProfileDataStoreFactory,
    private val profileManager: ProfileManager,
) {
    private val gson = Gson()
    private val addonUrlsKey = stringPreferencesKey("installed_addon_urls")
    private val disabledAddonUrlsKey = stringSetPreferencesKey("disabled_addon_urls")
    private val addonNamesKey = stringPreferencesKey("addon_names")
    private val manifestCacheKey = stringPreferencesKey("manifest_cache")
    private val manifestCacheUpdatedAtKey = longPreferencesKey("manifest_cache_updated_at")

    @OptIn(ExperimentalCoroutinesApi::class)
    private val activeData: Flow<Preferences> =
        combine(profileManager.activeProfileId, profileManager.profiles, ::addonOwnerId)
            .distinctUntilChanged()
            .flatMapLatest { ownerId -> factory.get(ownerId, STORE_NAME).data }

    /** The manifest URLs in the order the add-ons are listed. */
    val installedAddonUrls: Flow<List<String>> =
        activeData.map { parseUrls(it[addonUrlsKey]) }.distinctUntilChanged()

    /** False for each URL switched off; a URL missing from the map is on. */
    val addonEnabledStates: Flow<Map<String, Boolean>> =
        activeData.map { prefs -> prefs[disabledAddonUrlsKey].orEmpty().associateWith { false } }.distinctUntilChanged()

    /** The names given to add-ons (by an import), by URL. */
    val addonDisplayNames: Flow<Map<String, String>> =
        activeData.map { parseNames(it[addonNamesKey]) }.distinctUntilChanged()

    /** Appends [url] unless it is listed already. */
    suspend fun addAddonUrl(url: String) = editActive { prefs ->
        val urls = parseUrls(prefs[addonUrlsKey])
        if (url !in urls) prefs[addonUrlsKey] = gson.toJson(urls + url)
    }

    /** Drops [url] with its enabled state and name. */
    suspend fun removeAddonUrl(url: String) = editActive { prefs ->
        prefs[addonUrlsKey] = gson.toJson(parseUrls(prefs[addonUrlsKey]) - url)
        prefs[disabledAddonUrlsKey] = prefs[disabledAddonUrlsKey].orEmpty() - url
        prefs[addonNamesKey] = gson.toJson(parseNames(prefs[addonNamesKey]) - url)
    }

    /** Writes a new order; [urls] holds the listed URLs. */
    suspend fun setAddonUrls(urls: List<String>) = editActive { prefs ->
        prefs[addonUrlsKey] = gson.toJson(urls.distinct())
    }

    suspend fun setAddonEnabled(url: String, enabled: Boolean) = editActive { prefs ->
        val disabled = prefs[disabledAddonUrlsKey].orEmpty()
        prefs[disabledAddonUrlsKey] = if (enabled) disabled - url else disabled + url
    }

    /** Replaces the whole list, its switched-off URLs and its names in one write. */
    suspend fun replaceAddons(urls: List<String>, disabledUrls: Set<String>, names: Map<String, String>) =
        editActive { prefs ->
            val listed = urls.distinct()
            prefs[addonUrlsKey] = gson.toJson(listed)
            prefs[disabledAddonUrlsKey] = disabledUrls.intersect(listed.toSet())
            prefs[addonNamesKey] = gson.toJson(names.filterKeys { it in listed })
        }

    /** The cached manifests as the repository wrote them (JSON), or null before the first write. */
    suspend fun getManifestCache(): String? = cacheStore().data.first()[manifestCacheKey]

    /** When the cached manifests were last all fetched (epoch ms); 0 before that. */
    suspend fun getManifestCacheUpdatedAt(): Long = cacheStore().data.first()[manifestCacheUpdatedAtKey] ?: 0L

    /** Stores the cache; [updatedAtMs] only when it was refreshed as a whole, else the time is kept. */
    suspend fun saveManifestCache(json: String, updatedAtMs: Long? = null) {
        cacheStore().edit { prefs ->
            prefs[manifestCacheKey] = json
            if (updatedAtMs != null) prefs[manifestCacheUpdatedAtKey] = updatedAtMs
        }
    }

    private fun addonOwnerId(profileId: Int, profiles: List<UserProfile>): Int {
        val profile = profiles.find { it.id == profileId }
        val usesPrimary = profile != null && !profile.isPrimary && profile.usesPrimaryAddons
        return if (usesPrimary) UserProfile.PRIMARY_PROFILE_ID else profileId
    }

    private suspend fun editActive(transform: (MutablePreferences) -> Unit) {
        val ownerId = addonOwnerId(profileManager.activeProfileId.value, profileManager.profiles.value)
        factory.get(ownerId, STORE_NAME).edit { transform(it) }
    }

    private fun cacheStore(): DataStore<Preferences> =
        factory.get(UserProfile.PRIMARY_PROFILE_ID, MANIFEST_CACHE_STORE_NAME)

    private fun parseUrls(json: String?): List<String> =
        runCatching { gson.fromJson(json, Array<String>::class.java)?.toList() }.getOrNull().orEmpty()

    private fun parseNames(json: String?): Map<String, String> =
        runCatching { gson.fromJson<Map<String, String>>(json, AddonNamesTypeToken().type) }.getOrNull().orEmpty()

    private companion object {
        const val STORE_NAME = "addons"
        const val MANIFEST_CACHE_STORE_NAME = "addon_manifest_cache"
    }
}
