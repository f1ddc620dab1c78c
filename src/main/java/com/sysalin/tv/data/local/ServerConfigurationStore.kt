package com.sysalin.tv.data.local

import android.content.Context
import com.sysalin.tv.domain.model.ServerConfiguration
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

private const val PREFS_NAME = "server_configuration"
private const val KEY_BACKEND_URL = "backend_url"
private const val KEY_ANON_KEY = "anon_key"
private const val KEY_DISCOVERY_URL = "discovery_url"

/** The official backend, used while no self-hosted server is saved. */
private const val OFFICIAL_BACKEND_URL = "https://ci.invalid.example"
private const val OFFICIAL_ANON_KEY = "ci-placeholder"

/**
 * The system property that points the official backend at another server, e.g. the local stand-in
 * (`-Daccount.baseUrl=http://127.0.0.1:7200`); unset or blank means [OFFICIAL_BACKEND_URL].
 */
const val ACCOUNT_BASE_URL_PROPERTY = "account.baseUrl"

@Singleton
class ServerConfigurationStore @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    // Plain SharedPreferences: the graph reads the active server synchronously when it builds the
    // Supabase client.
    private val prefs by lazy { context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE) }

    /**
     * The saved self-hosted server, or the official one when none is saved (or the saved one
     * lacks its URL or key).
     */
    fun activeConfiguration(): ServerConfiguration {
        val backendUrl = prefs.getString(KEY_BACKEND_URL, null)
        val anonKey = prefs.getString(KEY_ANON_KEY, null)
        if (backendUrl.isNullOrBlank() || anonKey.isNullOrBlank()) {
            return ServerConfiguration(
                backendUrl = System.getProperty(ACCOUNT_BASE_URL_PROPERTY)?.trim()?.takeIf { it.isNotEmpty() }
                    ?.trimEnd('/') ?: OFFICIAL_BACKEND_URL,
                anonKey = OFFICIAL_ANON_KEY,
                isCustom = false,
            )
        }
        return ServerConfiguration(
            backendUrl = backendUrl,
            anonKey = anonKey,
            isCustom = true,
            discoveryUrl = prefs.getString(KEY_DISCOVERY_URL, null),
        )
    }

    /** Saves a self-hosted server as the active one; false when it could not be written. */
    fun saveCustom(configuration: ServerConfiguration): Boolean =
        prefs.edit()
            .putString(KEY_BACKEND_URL, configuration.backendUrl)
            .putString(KEY_ANON_KEY, configuration.anonKey)
            .putString(KEY_DISCOVERY_URL, configuration.discoveryUrl)
            .commit()

    /** Forgets the self-hosted server, so the official one is active again. */
    fun useOfficial(): Boolean = prefs.edit().clear().commit()
}
