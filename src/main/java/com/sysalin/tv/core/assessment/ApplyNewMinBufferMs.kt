package com.sysalin.tv.core.assessment

import com.sysalin.tv.data.local.PlayerSettingsDataStore

/** Sets the minimum buffer to the new maximum buffer value. */
internal suspend fun applyNewMinBufferMs(store: PlayerSettingsDataStore, newMax: Int) {
    // Stored as given, with no comparison against the current maximum.
    store.setBufferMinBufferMs(newMax)
}
