/*
 * Suspending wrapper that hands the Sysalin performance mode flag unchanged to the playback
 * settings view model.
 */
package com.sysalin.tv.ui.screens.settings

internal suspend fun setSysalinPerformanceModeEnabledAction(viewModel: PlaybackSettingsViewModel, enabled: Boolean) {
    viewModel.setSysalinPerformanceModeEnabled(enabled)
}
