/*
 * Persists a login session as four string preferences and exposes it as a flow that emits again
 * whenever the stored values change. Callers use save to write all four fields in one
 * transactional edit, or clear to remove them. Readers collect session, which rebuilds an
 * AioPlayStoredSession from whatever the file currently holds.
 */
package com.sysalin.tv.data.local

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

@Singleton
class AioPlaySessionStore @Inject constructor(
    @ApplicationContext private val context: Context
) {
    /**
     * These names are the keys on disk, so renaming one leaves values saved earlier unreadable.
     */
    private object Keys {
        val token = stringPreferencesKey("token")
        val username = stringPreferencesKey("username")
        val displayName = stringPreferencesKey("display_name")
        val role = stringPreferencesKey("role")
    }

    // A blank token means no session is stored; a blank role falls back to "user".
    val session: Flow<AioPlayStoredSession?> = context.aioPlaySessionDataStore.data.map { prefs ->
        val token = prefs[Keys.token].orEmpty()
        if (token.isBlank()) {
            null
        } else {
            AioPlayStoredSession(
                token,
                prefs[Keys.username].orEmpty(),
                prefs[Keys.displayName].orEmpty(),
                prefs[Keys.role].orEmpty().ifBlank { "user" }
            )
        }
    }

    /**
     * Values are stored as given, so saving a blank token makes session emit null.
     */
    suspend fun save(token: String, username: String, displayName: String, role: String) {
        context.aioPlaySessionDataStore.edit { prefs ->
            prefs[Keys.token] = token
            prefs[Keys.username] = username
            prefs[Keys.displayName] = displayName
            prefs[Keys.role] = role
        }
    }

    suspend fun clear() {
        // Removes every key in the file, not only these four.
        context.aioPlaySessionDataStore.edit { it.clear() }
    }
}
