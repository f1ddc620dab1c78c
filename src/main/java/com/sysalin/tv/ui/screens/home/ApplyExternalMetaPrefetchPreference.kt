/*
 * Stores the prefetch flag; turning it off cancels the job and clears pending and in-flight item
 * ids.
 */
package com.sysalin.tv.ui.screens.home

internal suspend fun HomeViewModel.applyExternalMetaPrefetchPreference(enabled: Boolean) {
    externalMetaPrefetchEnabled = enabled
    if (!enabled) {
        externalMetaPrefetchJob?.cancel()
        pendingExternalMetaPrefetchItemId = null
        externalMetaPrefetchInFlightIds.clear()
    }
}
