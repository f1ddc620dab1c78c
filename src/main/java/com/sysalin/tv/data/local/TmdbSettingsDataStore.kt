package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.domain.model.TmdbCollectionSource
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TmdbSettingsDataStore @Inject constructor(
    private val factory: ProfileDataStoreFactory,
    private val profileManager: ProfileManager,
) {
    private val collectionSourceOrderEnabledKey = booleanPreferencesKey("collection_source_order_enabled")
    private val collectionSourceOrderKey = stringPreferencesKey("collection_source_order")

    suspend fun setCollectionSourceOrderEnabled(enabled: Boolean) {
        factory.get(profileManager.activeProfileId.value, "tmdb_settings").edit { it[collectionSourceOrderEnabledKey] = enabled }
    }

    /** Kept one source a line: its type, TMDB id and name. */
    suspend fun setCollectionSourceOrder(sources: List<TmdbCollectionSource>) {
        val lines = sources.joinToString("\n") { "${it.sourceType.name}:${it.tmdbId}:${it.title}" }
        factory.get(profileManager.activeProfileId.value, "tmdb_settings").edit { it[collectionSourceOrderKey] = lines }
    }
}
