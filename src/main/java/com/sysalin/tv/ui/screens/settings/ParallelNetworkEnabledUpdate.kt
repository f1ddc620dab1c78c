/*
 * Forwards the boolean flag unchanged to the view model's setter, changing nothing else on its
 * own.
 */
package com.sysalin.tv.ui.screens.settings

internal suspend fun updateParallelNetworkEnabled(
    viewModel: PlaybackSettingsViewModel,
    enabled: Boolean,
) {
    viewModel.setParallelNetworkEnabled(enabled)
}
