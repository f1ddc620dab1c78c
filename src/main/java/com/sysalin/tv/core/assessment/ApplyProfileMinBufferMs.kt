/*
 * Copies only the option's minBufferMs into the store's minimum-buffer setting; the option's other
 * fields are not read.
 */
package com.sysalin.tv.core.assessment

import com.sysalin.tv.data.local.PlayerSettingsDataStore

internal suspend fun applyProfileMinBufferMs(store: PlayerSettingsDataStore, option: IntentProfileOption) {
    store.setBufferMinBufferMs(option.minBufferMs)
}
