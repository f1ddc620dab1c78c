/*
 * Passes one skip source and its flag together, unchanged, to the view model's per-source setter,
 * suspending until it returns.
 */
package com.sysalin.tv.data.local

import com.sysalin.tv.data.local.SkipSource
import com.sysalin.tv.ui.screens.settings.PlaybackSettingsViewModel

suspend fun PlaybackSettingsViewModel.updateSkipSourceEnabled(source: SkipSource, enabled: Boolean) {
    setSkipSourceEnabled(source, enabled)
}
