/*
 * Passes the managed flag unchanged to the store's buffer-budget-managed setter, suspending while
 * it runs.
 */
package com.sysalin.tv.core.assessment

import com.sysalin.tv.data.local.PlayerSettingsDataStore

internal suspend fun applyBufferBudgetManaged(store: PlayerSettingsDataStore, managed: Boolean) {
    store.setBufferBudgetManaged(managed)
}
