/*
 * Passes the player loading-status flag straight to the view model's setter, suspending until it
 * finishes.
 */
package com.sysalin.tv.data.local

import com.sysalin.tv.ui.screens.settings.PlaybackSettingsViewModel

suspend fun PlaybackSettingsViewModel.updateShowPlayerLoadingStatus(enabled: Boolean) {
    setShowPlayerLoadingStatus(enabled)
}
