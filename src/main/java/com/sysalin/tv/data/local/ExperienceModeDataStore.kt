package com.sysalin.tv.data.local

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.domain.model.ExperienceMode
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map

/**
 * Each profile's experience mode (Advanced until one is chosen) and whether it skipped the
 * Essential add-on setup, in the profile's store "experience_mode".
 */
@Singleton
class ExperienceModeDataStore @Inject constructor(
    private val factory: ProfileDataStoreFactory,
    private val profileManager: ProfileManager,
) {
    private val modeKey = stringPreferencesKey("experience_mode")
    private val addonSetupSkippedKey = booleanPreferencesKey("addon_setup_skipped")

    @OptIn(ExperimentalCoroutinesApi::class)
    private val activeData: Flow<Preferences> =
        profileManager.activeProfileId.flatMapLatest { store(it).data }

    /** An unknown stored name reads as Advanced. */
    fun getMode(): Flow<ExperienceMode> = activeData
        .map { prefs -> ExperienceMode.entries.firstOrNull { it.name == prefs[modeKey] } ?: ExperienceMode.ADVANCED }
        .distinctUntilChanged()

    suspend fun setMode(mode: ExperienceMode) {
        store(profileManager.activeProfileId.value).edit { it[modeKey] = mode.name }
    }

    /** True once the profile chose to go on without the Essential add-on setup. */
    val addonSetupSkipped: Flow<Boolean> =
        activeData.map { it[addonSetupSkippedKey] ?: false }.distinctUntilChanged()

    suspend fun setAddonSetupSkipped(skipped: Boolean) {
        store(profileManager.activeProfileId.value).edit { it[addonSetupSkippedKey] = skipped }
    }

    private fun store(profileId: Int): DataStore<Preferences> = factory.get(profileId, "experience_mode")
}
