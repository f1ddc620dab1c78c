package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.sysalin.tv.core.profile.ProfileManager
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map

/**
 * The active profile's Trakt session, in its "trakt_auth" store.
 */
@Singleton
class TraktAuthDataStore @Inject constructor(
    private val factory: ProfileDataStoreFactory,
    private val profileManager: ProfileManager,
) {
    private val accessTokenKey = stringPreferencesKey("access_token")
    private val refreshTokenKey = stringPreferencesKey("refresh_token")
    private val usernameKey = stringPreferencesKey("username")

    private fun store() = factory.get(profileManager.activeProfileId.value, "trakt_auth")

    /**
     * Whether the active profile is signed in to Trakt: it holds a token, an expired access token
     * counting while a refresh token can renew it.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun isEffectivelyAuthenticated(): Flow<Boolean> = profileManager.activeProfileId.flatMapLatest { profileId ->
        factory.get(profileId, "trakt_auth").data.map { prefs ->
            !prefs[accessTokenKey].isNullOrBlank() || !prefs[refreshTokenKey].isNullOrBlank()
        }
    }

    /** The active profile's access token; null when it has none. */
    suspend fun getAccessToken(): String? =
        store().data.first()[accessTokenKey]
            ?.takeIf { it.isNotBlank() }

    /** The active profile's refresh token; null when it has none. */
    suspend fun getRefreshToken(): String? =
        store().data.first()[refreshTokenKey]
            ?.takeIf { it.isNotBlank() }

    /** The active profile's Trakt account name; null while it has none. */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun username(): Flow<String?> = profileManager.activeProfileId.flatMapLatest { profileId ->
        factory.get(profileId, "trakt_auth").data.map { it[usernameKey] }
    }

    /** Keeps a new session of the active profile: its tokens and the account's name. */
    suspend fun saveSession(accessToken: String, refreshToken: String?, username: String?) {
        store().edit { prefs ->
            prefs[accessTokenKey] = accessToken
            if (refreshToken.isNullOrBlank()) prefs.remove(refreshTokenKey) else prefs[refreshTokenKey] = refreshToken
            if (username.isNullOrBlank()) prefs.remove(usernameKey) else prefs[usernameKey] = username
        }
    }

    /** Forgets the active profile's session. */
    suspend fun clearSession() {
        store().edit { it.clear() }
    }
}
