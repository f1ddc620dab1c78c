/*
 * Exposes the active profile's three skip-provider API keys as one flow and writes each key on its
 * own. Both use the store named by FEATURE for the active profile id. The read flow moves to
 * another store when the active profile changes, while each write resolves the profile at the
 * moment it is called.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.sysalin.tv.core.profile.ProfileManager
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map

/** The skip-segment providers' API keys of the active profile, in its "skip_provider_credentials" store. */
@Singleton
class SkipProviderCredentialsStore @Inject constructor(
    private val factory: ProfileDataStoreFactory,
    private val profileManager: ProfileManager,
) {
    private val introDbAppApiKeyKey = stringPreferencesKey("intro_db_app_api_key")
    private val theIntroDbApiKeyKey = stringPreferencesKey("the_intro_db_api_key")
    private val publicMetaDbApiKeyKey = stringPreferencesKey("public_meta_db_api_key")

    /**
     * flatMapLatest drops the old profile's store when the id changes. A key that was never set
     * reads as an empty string, which matches the data class defaults.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val credentials: Flow<SkipProviderCredentials> = profileManager.activeProfileId.flatMapLatest { profileId ->
        factory.get(profileId, FEATURE).data.map { preferences ->
            SkipProviderCredentials(
                introDbAppApiKey = preferences[introDbAppApiKeyKey].orEmpty(),
                theIntroDbApiKey = preferences[theIntroDbApiKeyKey].orEmpty(),
                publicMetaDbApiKey = preferences[publicMetaDbApiKeyKey].orEmpty(),
            )
        }
    }

    suspend fun setIntroDbAppApiKey(value: String) = setKey(introDbAppApiKeyKey, value)

    suspend fun setTheIntroDbApiKey(value: String) = setKey(theIntroDbApiKeyKey, value)

    suspend fun setPublicMetaDbApiKey(value: String) = setKey(publicMetaDbApiKeyKey, value)

    /**
     * Reads activeProfileId.value at call time, so a key set during a profile switch lands in
     * whichever profile is current then.
     */
    private suspend fun setKey(key: androidx.datastore.preferences.core.Preferences.Key<String>, value: String) {
        factory.get(profileManager.activeProfileId.value, FEATURE).edit { it[key] = value }
    }

    private companion object {
        const val FEATURE = "skip_provider_credentials"
    }
}
