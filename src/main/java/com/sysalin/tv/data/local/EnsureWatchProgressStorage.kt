package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.ensureWatchProgressStorage() {
    // Existing entries are dropped before the storage version is set to 1.
    clearWatchProgressBucket()
    set(watchProgressStorageVersionKey, 1)
}
