/*
 * Deletes the stored progress entries key inside a preferences edit.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.clearWatchProgressBucket() {
    remove(watchProgressEntriesKey)
}
