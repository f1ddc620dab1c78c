package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import com.sysalin.tv.core.profile.ProfileManager
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first

/**
 * The audio delay the active profile set for each audio output (a TV's speakers, a soundbar, a
 * Bluetooth headset), under the output's route key, for PlayerSettings.rememberAudioDelayPerDevice.
 */
@Singleton
class AudioDelayRouteDataStore @Inject constructor(
    private val factory: ProfileDataStoreFactory,
    private val profileManager: ProfileManager,
) {
    private fun store() = factory.get(profileManager.activeProfileId.value, "audio_delay_routes")

    /** The delay kept for [routeKey], in milliseconds; 0 when none is kept. */
    suspend fun delayMs(routeKey: String): Long = store().data.first()[longPreferencesKey(routeKey)] ?: 0L

    suspend fun setDelayMs(routeKey: String, delayMs: Long) {
        store().edit { it[longPreferencesKey(routeKey)] = delayMs }
    }
}
