/*
 * Forwards a loading-overlay toggle to the view model's own setter, suspending until it returns.
 */
package com.sysalin.tv.data.local

import com.sysalin.tv.ui.screens.settings.PlaybackSettingsViewModel

suspend fun PlaybackSettingsViewModel.updateLoadingOverlayEnabled(enabled: Boolean) {
    setLoadingOverlayEnabled(enabled)
}
