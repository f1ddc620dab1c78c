/*
 * Copies only the option's initialBufferMs into the store's buffer-for-playback setting; the
 * option's other fields are not read.
 */
package com.sysalin.tv.core.assessment

import com.sysalin.tv.data.local.PlayerSettingsDataStore

internal suspend fun applyProfileInitialBufferMs(store: PlayerSettingsDataStore, option: IntentProfileOption) {
    store.setBufferForPlaybackMs(option.initialBufferMs)
}
