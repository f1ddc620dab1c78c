/*
 * Suspending wrapper that hands the buffer engine flag unchanged to the playback settings view
 * model.
 */
package com.sysalin.tv.ui.screens.settings

internal suspend fun setBufferEngineEnabledAction(viewModel: PlaybackSettingsViewModel, enabled: Boolean) {
    viewModel.setBufferEngineEnabled(enabled)
}
