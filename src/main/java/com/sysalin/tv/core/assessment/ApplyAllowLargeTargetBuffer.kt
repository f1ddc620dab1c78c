/*
 * Passes riskTargetEnabled unchanged to the store's allow-large-target-buffer setter, suspending
 * until that setter returns.
 */
package com.sysalin.tv.core.assessment

import com.sysalin.tv.data.local.PlayerSettingsDataStore

internal suspend fun applyAllowLargeTargetBuffer(store: PlayerSettingsDataStore, riskTargetEnabled: Boolean) {
    store.setAllowLargeTargetBuffer(riskTargetEnabled)
}
