/*
 * Reads and writes a profile's MDBList options. The settings flow follows the active profile,
 * settings(profileId) reads a given one, and update rewrites all four keys from a transformed copy
 * in one edit. Rating sources are stored as the hidden set, the complement of the chosen ones.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.domain.model.MDBListRatingSource
import com.sysalin.tv.domain.model.MDBListSettings
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map

/** The active profile's MDBList settings, in its "mdblist_settings" store. */
@Singleton
class MDBListSettingsDataStore @Inject constructor(
    private val factory: ProfileDataStoreFactory,
    private val profileManager: ProfileManager,
) {
    private val enabledKey = booleanPreferencesKey("enabled")
    private val apiKeyKey = stringPreferencesKey("api_key")
    private val trackingEnabledKey = booleanPreferencesKey("tracking_enabled")
    /**
     * Because hidden names are stored, an enum entry that was never hidden, including one added
     * later, reads as shown.
     */
    private val hiddenRatingSourcesKey = stringSetPreferencesKey("hidden_rating_sources")

    @OptIn(ExperimentalCoroutinesApi::class)
    val settings: Flow<MDBListSettings> = profileManager.activeProfileId.flatMapLatest { settings(it) }

    /** The settings of the profile [profileId]. */
    fun settings(profileId: Int): Flow<MDBListSettings> = factory.get(profileId, STORE).data.map(::read)

    /** Changes the active profile's settings by [transform]. */
    suspend fun update(transform: (MDBListSettings) -> MDBListSettings) {
        val store = factory.get(profileManager.activeProfileId.value, STORE)
        store.edit { prefs ->
            val next = transform(read(prefs))
            prefs[enabledKey] = next.enabled
            // Trimmed on write, so a pasted key with a trailing newline is stored without it.
            prefs[apiKeyKey] = next.apiKey.trim()
            prefs[trackingEnabledKey] = next.trackingEnabled
            // With entries A, B and C and ratingSources {A, C}, the stored set is {"B"}.
            prefs[hiddenRatingSourcesKey] = (MDBListRatingSource.entries - next.ratingSources).map { it.name }.toSet()
        }
    }

    /** The active profile's settings now. */
    suspend fun current(): MDBListSettings = settings.first()

    private fun read(prefs: Preferences): MDBListSettings {
        // Hidden names that match no entry are ignored; enabled and tracking read as false until
        // written.
        val hidden = prefs[hiddenRatingSourcesKey].orEmpty()
        return MDBListSettings(
            enabled = prefs[enabledKey] ?: false,
            apiKey = prefs[apiKeyKey].orEmpty(),
            trackingEnabled = prefs[trackingEnabledKey] ?: false,
            ratingSources = MDBListRatingSource.entries.filter { it.name !in hidden }.toSet()
        )
    }

    private companion object {
        const val STORE = "mdblist_settings"
    }
}
