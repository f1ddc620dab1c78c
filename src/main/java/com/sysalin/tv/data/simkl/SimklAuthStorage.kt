package com.sysalin.tv.data.simkl

import kotlinx.coroutines.flow.Flow

/**
 * Where the Simkl account token is kept; [AndroidSimklAuthStorage] keeps it per profile.
 */
interface SimklAuthStorage {
    /** The active profile's access token; null while it has none. */
    val accessToken: Flow<String?>

    /** The active profile's Simkl account name. */
    val userName: Flow<String?>

    /** Keeps a new session of the active profile. */
    suspend fun saveSession(accessToken: String, userName: String?)

    /** Forgets the active profile's session. */
    suspend fun clearSession()
}
