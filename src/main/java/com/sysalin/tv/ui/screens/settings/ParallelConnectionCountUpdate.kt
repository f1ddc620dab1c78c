/*
 * Hands the connection count straight to the view model's setter, with no bounds check here.
 */
package com.sysalin.tv.ui.screens.settings

internal suspend fun updateParallelConnectionCount(
    viewModel: PlaybackSettingsViewModel,
    count: Int,
) {
    viewModel.setParallelConnectionCount(count)
}
