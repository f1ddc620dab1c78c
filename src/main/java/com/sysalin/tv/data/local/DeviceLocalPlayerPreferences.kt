package com.sysalin.tv.data.local

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

private val Context.deviceLocalPlayerDataStore by preferencesDataStore(name = "device_local_player_prefs")

/** Player choices that belong to this device and its screen, whichever profile is active. */
@Singleton
class DeviceLocalPlayerPreferences @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    private val aspectModeKey = stringPreferencesKey("aspect_mode")

    /** The name of the player's aspect mode last chosen on this device; null before any choice. */
    val aspectModeName: Flow<String?> = context.deviceLocalPlayerDataStore.data.map { it[aspectModeKey] }

    suspend fun setAspectModeName(name: String) {
        context.deviceLocalPlayerDataStore.edit { it[aspectModeKey] = name }
    }
}
