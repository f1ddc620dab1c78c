/*
 * Keeps the plugin repositories, scrapers and two on/off switches in a per-profile "plugins"
 * preferences store, and keeps scraper code as files under the app's files directory. Every read
 * flow goes through activeProfile, which works out the store from the active profile id and the
 * profile list. It moves to the new store's data only when that result changes, so a profile edit
 * that keeps the same store does not restart collection. Every write goes through activeStore,
 * which works out the store the same way, once, when called.
 */
package com.sysalin.tv.data.local

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.domain.model.PluginRepository
import com.sysalin.tv.domain.model.ScraperInfo
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.lang.reflect.Type
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

/**
 * Plugin repositories and scrapers of the active profile, in its "plugins" store; a profile that
 * uses the primary profile's plugins reads the primary profile's store.
 */
@Singleton
class PluginDataStore @Inject constructor(
    @ApplicationContext private val context: Context,
    internal val moshi: Moshi,
    private val factory: ProfileDataStoreFactory,
    private val profileManager: ProfileManager,
) {
    /**
     * These keys are internal, like moshi and the list types, because the store passes itself to
     * the flow helpers below, which read them.
     */
    internal val repositoriesKey = stringPreferencesKey("repositories")
    internal val scrapersKey = stringPreferencesKey("scrapers")
    internal val pluginsEnabledKey = booleanPreferencesKey("plugins_enabled")
    internal val groupStreamsByRepositoryKey = booleanPreferencesKey("group_streams_by_repository")

    /**
     * These parameterized List types let Moshi build adapters for the element type, not a raw
     * List.
     */
    internal val repoListType: Type = Types.newParameterizedType(List::class.java, PluginRepository::class.java)
    internal val scraperListType: Type = Types.newParameterizedType(List::class.java, ScraperInfo::class.java)

    val repositories: Flow<List<PluginRepository>> = activeProfile { RepositoriesFlow(it, this) }

    /**
     * Each preferences snapshot of the resolved store goes to a ScrapersListCollector, which is
     * given this flow's collector and the store.
     */
    val scrapers: Flow<List<ScraperInfo>> = activeProfile { data ->
        flow { data.collect(ScrapersListCollector(this, this@PluginDataStore)) }
    }

    /** Whether plugins run at all; on by default. */
    val pluginsEnabled: Flow<Boolean> = activeProfile { PluginsEnabledFlow(it, this) }

    val groupStreamsByRepository: Flow<Boolean> = activeProfile { GroupStreamsByRepositoryFlow(it, this) }

    /** Replaces the active profile's repositories and their scrapers together. */
    suspend fun setRepositoriesAndScrapers(repositories: List<PluginRepository>, scrapers: List<ScraperInfo>) {
        // A single edit writes both keys in one DataStore transaction, so a reader never sees new
        // repositories beside old scrapers.
        activeStore().edit {
            it[repositoriesKey] = moshi.adapter<List<PluginRepository>>(repoListType).toJson(repositories)
            it[scrapersKey] = moshi.adapter<List<ScraperInfo>>(scraperListType).toJson(scrapers)
        }
    }

    suspend fun setPluginsEnabled(enabled: Boolean) {
        activeStore().edit { it[pluginsEnabledKey] = enabled }
    }

    suspend fun setGroupStreamsByRepository(enabled: Boolean) {
        activeStore().edit { it[groupStreamsByRepositoryKey] = enabled }
    }

    /** The scrapers' code, one file a scraper id, beside the app's other files. */
    private val scraperDir get() = File(context.filesDir, "scrapers")

    /**
     * Creates the directory first so the write has a place to go; mkdirs does no harm when the
     * directory already exists. Runs on the IO dispatcher.
     */
    suspend fun storeScraperCode(scraperId: String, code: String) = withContext(Dispatchers.IO) {
        scraperDir.mkdirs()
        saveScraperCode(scraperDir, scraperId, code)
    }

    /** The stored code of the scraper [scraperId]; null when none was stored. */
    suspend fun scraperCode(scraperId: String): String? = withContext(Dispatchers.IO) {
        // takeIf on isFile turns a missing file, or a directory of that name, into null instead of
        // an exception from readText.
        File(scraperDir, "$scraperId.js").takeIf { it.isFile }?.readText()
    }

    /**
     * Resolves the store when called, so a write goes to whichever profile is active at that
     * moment.
     */
    private fun activeStore() =
        factory.get(effectiveProfileId(profileManager.activeProfileId.value, profileManager.profiles.value), "plugins")

    /** The active profile's plugin settings through [map], following profile switches. */
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun <T> activeProfile(map: (Flow<Preferences>) -> Flow<T>): Flow<T> =
        combine(profileManager.activeProfileId, profileManager.profiles) { profileId, profiles ->
            effectiveProfileId(profileId, profiles)
        }.distinctUntilChanged().flatMapLatest { storeProfileId ->
            map(factory.get(storeProfileId, "plugins").data)
        }
}
