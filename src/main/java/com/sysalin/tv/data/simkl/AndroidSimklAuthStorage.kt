/*
 * Keeps every profile's Simkl session in one DataStore, with each key suffixed by the profile id;
 * for example, profile 3's token is under access_token_3. Reads follow the active profile and
 * re-emit when it switches or the store changes. saveSession and clearSession look up the active
 * profile once per call, while clearProfile takes an explicit profile.
 */
package com.sysalin.tv.data.simkl

import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStoreFile
import com.sysalin.tv.core.profile.ProfileScopedCredentialStore
import com.sysalin.tv.data.local.ProfileDataStore
import com.sysalin.tv.domain.model.UserProfile
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/** Each profile's Simkl token and account name, in the "simkl_auth" store; the active profile is the last one chosen. */
@Singleton
class AndroidSimklAuthStorage @Inject constructor(
    @ApplicationContext private val context: Context,
    private val profileDataStore: ProfileDataStore,
) : SimklAuthStorage, ProfileScopedCredentialStore {
    /**
     * DataStore allows only one active instance per file, which this singleton holds.
     */
    private val store = PreferenceDataStoreFactory.create { context.preferencesDataStoreFile("simkl_auth") }

    /**
     * With no profile recorded, the primary profile's id is used.
     */
    private val activeProfileId: Flow<Int> = profileDataStore.lastActiveProfileId.map { it ?: UserProfile.PRIMARY_PROFILE_ID }

    private fun tokenKey(profileId: Int) = stringPreferencesKey("access_token_$profileId")

    private fun nameKey(profileId: Int) = stringPreferencesKey("user_name_$profileId")

    /**
     * A blank stored token reads as null, the same as no session.
     */
    override val accessToken: Flow<String?> =
        combine(activeProfileId, store.data) { profileId, prefs -> prefs[tokenKey(profileId)]?.takeIf { it.isNotBlank() } }

    /**
     * The name is not filtered for blanks here; saveSession never stores a blank one.
     */
    override val userName: Flow<String?> = combine(activeProfileId, store.data) { profileId, prefs -> prefs[nameKey(profileId)] }

    override suspend fun saveSession(accessToken: String, userName: String?) {
        // The profile is read before the edit, so the write stays with the profile active at call
        // time.
        val profileId = activeProfileId.first()
        store.edit { prefs ->
            prefs[tokenKey(profileId)] = accessToken
            // A null or blank name removes any earlier name, so a new token is never paired with a
            // stale account name.
            if (userName.isNullOrBlank()) prefs.remove(nameKey(profileId)) else prefs[nameKey(profileId)] = userName
        }
    }

    override suspend fun clearSession() = clearProfile(activeProfileId.first())

    /**
     * Both keys are removed in one edit, so the token and name disappear together.
     */
    override suspend fun clearProfile(profileId: Int) {
        store.edit { prefs ->
            prefs.remove(tokenKey(profileId))
            prefs.remove(nameKey(profileId))
        }
    }
}
