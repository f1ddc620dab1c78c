/*
 * Forwards the skip-intro toggle to the view model's setter, suspending until it returns.
 */
package com.sysalin.tv.data.local

import com.sysalin.tv.ui.screens.settings.PlaybackSettingsViewModel

suspend fun PlaybackSettingsViewModel.updateSkipIntroEnabled(enabled: Boolean) {
    setSkipIntroEnabled(enabled)
}
