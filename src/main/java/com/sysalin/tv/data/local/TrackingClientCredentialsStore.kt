package com.sysalin.tv.data.local

import android.content.Context
import com.sysalin.tv.core.profile.ProfileScopedCredentialStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

private const val PREFS_NAME = "tracking_client_credentials"
private const val KEY_TRAKT_CLIENT_ID = "trakt_client_id"
private const val KEY_SIMKL_CLIENT_ID = "simkl_client_id"
private const val KEY_TRAKT_CLIENT_SECRET = "trakt_client_secret"

/**
 * The user's own Trakt and Simkl API client ids (the app ships none). Read synchronously: the
 * Trakt HTTP client reads the id on every request.
 */
@Singleton
class TrackingClientCredentialsStore @Inject constructor(
    @ApplicationContext private val context: Context,
) : ProfileScopedCredentialStore {
    private val prefs by lazy { context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE) }

    /** The Trakt client id, trimmed; blank when none is set. */
    fun traktClientId(): String = prefs.getString(KEY_TRAKT_CLIENT_ID, null).orEmpty().trim()

    /** The Simkl client id, trimmed; blank when none is set. */
    fun simklClientId(): String = prefs.getString(KEY_SIMKL_CLIENT_ID, null).orEmpty().trim()

    /** The Trakt client secret, trimmed; blank when none is set. */
    fun traktClientSecret(): String = prefs.getString(KEY_TRAKT_CLIENT_SECRET, null).orEmpty().trim()

    /** Stores both Trakt values as given; blank ones are removed. */
    fun setTraktCredentials(clientId: String, clientSecret: String) {
        prefs.edit()
            .putOrRemove(KEY_TRAKT_CLIENT_ID, clientId)
            .putOrRemove(KEY_TRAKT_CLIENT_SECRET, clientSecret)
            .apply()
    }

    fun setSimklClientId(clientId: String) {
        prefs.edit().putOrRemove(KEY_SIMKL_CLIENT_ID, clientId).apply()
    }

    private fun android.content.SharedPreferences.Editor.putOrRemove(key: String, value: String) =
        if (value.isBlank()) remove(key) else putString(key, value.trim())
}
