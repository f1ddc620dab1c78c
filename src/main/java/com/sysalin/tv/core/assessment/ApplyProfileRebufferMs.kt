/*
 * Copies only the option's rebufferMs into the store's buffer-for-playback-after-rebuffer setting;
 * nothing else is written.
 */
package com.sysalin.tv.core.assessment

import com.sysalin.tv.data.local.PlayerSettingsDataStore

internal suspend fun applyProfileRebufferMs(store: PlayerSettingsDataStore, option: IntentProfileOption) {
    store.setBufferForPlaybackAfterRebufferMs(option.rebufferMs)
}
