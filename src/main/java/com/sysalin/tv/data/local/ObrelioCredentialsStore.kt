/*
 * Keeps one API key string per profile. The apiKey flow switches to the new profile's store
 * whenever the active profile changes, and setApiKey writes to the active profile's store.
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

/** The Obrelio API key of the active profile, in its "obrelio_credentials" store; blank when not set. */
@Singleton
class ObrelioCredentialsStore @Inject constructor(
    private val factory: ProfileDataStoreFactory,
    private val profileManager: ProfileManager,
) {
    private val apiKeyKey = stringPreferencesKey("api_key")

    @OptIn(ExperimentalCoroutinesApi::class)
    val apiKey: Flow<String> = profileManager.activeProfileId.flatMapLatest { profileId ->
        factory.get(profileId, "obrelio_credentials").data.map { it[apiKeyKey].orEmpty() }
    }

    suspend fun setApiKey(apiKey: String) {
        // Stored exactly as passed, with no trim; an empty string is stored rather than removing
        // the entry.
        factory.get(profileManager.activeProfileId.value, "obrelio_credentials").edit { it[apiKeyKey] = apiKey }
    }
}
