/*
 * Passes the boolean flag as given to the view model's setter, adding no logic of its own.
 */
package com.sysalin.tv.ui.screens.settings

internal suspend fun updateUseParallelConnections(
    viewModel: PlaybackSettingsViewModel,
    enabled: Boolean,
) {
    viewModel.setUseParallelConnections(enabled)
}
