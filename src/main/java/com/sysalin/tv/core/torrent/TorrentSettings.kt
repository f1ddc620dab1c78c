/*
 * Keeps three torrent flags in a Preferences DataStore file and exposes them as a Flow of
 * TorrentSettingsData, filling any unset key from that class's defaults. Each setter writes one
 * key in a suspending edit, and the flow then emits the new value.
 */
package com.sysalin.tv.core.torrent

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.preferencesDataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Declared at top level so the process holds one DataStore for this file name, since DataStore
 * rejects two active instances on the same file.
 */
private val Context.torrentDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "torrent_settings",
    corruptionHandler = ReplaceFileCorruptionHandler {
        // A corrupt file is replaced with empty preferences, so every flag falls back to its
        // default instead of the flow failing.
        emptyPreferences()
    }
)

/** The torrent settings: P2P playback (off until the user allows it), upload, the stats overlay. */
@Singleton
class TorrentSettings @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    // These key names are what is stored on disk; renaming one leaves saved values unread and
    // brings back the default.
    private val p2pEnabledKey = booleanPreferencesKey("p2p_enabled")
    private val enableUploadKey = booleanPreferencesKey("enable_upload")
    private val hideTorrentStatsKey = booleanPreferencesKey("hide_torrent_stats")

    // Example: a store holding only p2p_enabled=true yields p2pEnabled=true, enableUpload=true,
    // hideTorrentStats=true.
    val settings: Flow<TorrentSettingsData> = context.torrentDataStore.data.map { prefs ->
        val defaults = TorrentSettingsData()
        TorrentSettingsData(
            p2pEnabled = prefs[p2pEnabledKey] ?: defaults.p2pEnabled,
            enableUpload = prefs[enableUploadKey] ?: defaults.enableUpload,
            hideTorrentStats = prefs[hideTorrentStatsKey] ?: defaults.hideTorrentStats
        )
    }

    suspend fun setP2pEnabled(enabled: Boolean) {
        context.torrentDataStore.edit { it[p2pEnabledKey] = enabled }
    }

    suspend fun setEnableUpload(enabled: Boolean) {
        context.torrentDataStore.edit { it[enableUploadKey] = enabled }
    }

    suspend fun setHideTorrentStats(hidden: Boolean) {
        context.torrentDataStore.edit { it[hideTorrentStatsKey] = hidden }
    }
}
