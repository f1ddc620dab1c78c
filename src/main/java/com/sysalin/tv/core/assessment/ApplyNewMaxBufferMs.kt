package com.sysalin.tv.core.assessment

import com.sysalin.tv.data.local.PlayerSettingsDataStore

/** Sets the maximum buffer to the new maximum buffer value. */
internal suspend fun applyNewMaxBufferMs(store: PlayerSettingsDataStore, newMax: Int) {
    // Stored as given, with no comparison against the current minimum.
    store.setBufferMaxBufferMs(newMax)
}
