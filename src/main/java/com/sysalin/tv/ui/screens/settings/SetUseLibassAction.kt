/*
 * Suspending wrapper that passes the use-libass flag straight to the playback settings view model.
 */
package com.sysalin.tv.ui.screens.settings

internal suspend fun setUseLibassAction(viewModel: PlaybackSettingsViewModel, enabled: Boolean) {
    viewModel.setUseLibass(enabled)
}
