package com.sysalin.tv.core.torrent

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.preferencesDataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

private val Context.torrentDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "torrent_settings",
    corruptionHandler = ReplaceFileCorruptionHandler {
        // An unreadable settings file is replaced with empty preferences, so reads return no
        // stored values instead of failing.
        emptyPreferences()
    }
)

@Singleton
class TorrentSettings @Inject constructor(
    @ApplicationContext private val context: Context,
)
