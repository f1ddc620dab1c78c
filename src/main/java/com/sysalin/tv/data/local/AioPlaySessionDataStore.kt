/*
 * Provides one preferences DataStore for session data, tied to a single named file; the delegate
 * hands back the same instance on every access.
 */
package com.sysalin.tv.data.local

import android.content.Context
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStore
import androidx.datastore.core.DataStore

/**
 * A file that cannot be read is replaced with empty preferences, which reads as no session.
 */
internal val Context.aioPlaySessionDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "aioplay_session_store",
    corruptionHandler = ReplaceFileCorruptionHandler { emptyPreferences() }
)
