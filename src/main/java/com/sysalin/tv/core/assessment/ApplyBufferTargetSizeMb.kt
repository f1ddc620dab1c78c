/*
 * Hands mb to the store's buffer-target-size setter as is, with no range check here.
 */
package com.sysalin.tv.core.assessment

import com.sysalin.tv.data.local.PlayerSettingsDataStore

internal suspend fun applyBufferTargetSizeMb(store: PlayerSettingsDataStore, mb: Int) {
    store.setBufferTargetSizeMb(mb)
}
