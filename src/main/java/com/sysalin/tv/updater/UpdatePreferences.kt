package com.sysalin.tv.updater

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

private val Context.updateDataStore: DataStore<Preferences> by preferencesDataStore(name = "update_preferences")

/**
 * The app-wide update settings: whether the update banner shows, the release the user dismissed
 * and when the last check ran.
 */
@Singleton
class UpdatePreferences @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    private object Keys {
        val bannerEnabled = booleanPreferencesKey("update_banner_enabled")
        val ignoredTag = stringPreferencesKey("ignored_tag")
        val lastCheckAtMs = longPreferencesKey("last_check_at_ms")
    }

    /** On by default. */
    fun getUpdateBannerEnabled(): Flow<Boolean> =
        context.updateDataStore.data.map { it[Keys.bannerEnabled] ?: true }

    /** The tag of the release whose banner was dismissed; null when none was. */
    fun getIgnoredTag(): Flow<String?> = context.updateDataStore.data.map { it[Keys.ignoredTag] }

    suspend fun setUpdateBannerEnabled(enabled: Boolean) {
        context.updateDataStore.edit { it[Keys.bannerEnabled] = enabled }
    }

    suspend fun setIgnoredTag(tag: String) {
        context.updateDataStore.edit { it[Keys.ignoredTag] = tag }
    }

    suspend fun setLastCheckAtMs(timeMs: Long) {
        context.updateDataStore.edit { it[Keys.lastCheckAtMs] = timeMs }
    }
}
