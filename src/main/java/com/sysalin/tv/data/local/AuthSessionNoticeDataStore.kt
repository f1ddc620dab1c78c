package com.sysalin.tv.data.local

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

private val Context.authSessionNoticeDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "auth_session_notice"
)

/**
 * A session that ended while the app was away, told to the user at the next start.
 */
enum class StartupAuthNotice {
    SYSALIN,
    TRAKT,
}

/**
 * The startup auth notice waiting to be shown; it stays until consumed.
 */
@Singleton
class AuthSessionNoticeDataStore @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    private val pendingNoticeKey = stringPreferencesKey("pending_notice")

    /** The notice waiting to be shown, null when there is none (or an unknown one is stored). */
    val pendingNotice: Flow<StartupAuthNotice?> = context.authSessionNoticeDataStore.data.map { prefs ->
        prefs[pendingNoticeKey]?.let { stored -> StartupAuthNotice.entries.firstOrNull { it.name == stored } }
    }

    /** Keeps [notice] until it is shown. */
    suspend fun recordNotice(notice: StartupAuthNotice) {
        context.authSessionNoticeDataStore.edit { it[pendingNoticeKey] = notice.name }
    }

    /** Drops [notice] once shown; a different notice pending meanwhile stays. */
    suspend fun consumeNotice(notice: StartupAuthNotice) {
        context.authSessionNoticeDataStore.edit { prefs ->
            if (prefs[pendingNoticeKey] == notice.name) prefs.remove(pendingNoticeKey)
        }
    }
}
