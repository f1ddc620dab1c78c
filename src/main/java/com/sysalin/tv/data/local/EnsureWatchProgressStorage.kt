package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.ensureWatchProgressStorage() {
    // A bucket already at storage version 1 keeps its entries; an older one is emptied before the
    // storage version is set to 1.
    if (this[watchProgressStorageVersionKey] == 1) return
    clearWatchProgressBucket()
    set(watchProgressStorageVersionKey, 1)
}
