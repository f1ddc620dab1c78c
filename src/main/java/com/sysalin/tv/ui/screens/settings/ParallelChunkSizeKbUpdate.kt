/*
 * Forwards the kilobyte value as given to the view model's setter, without converting it to bytes.
 */
package com.sysalin.tv.ui.screens.settings

internal suspend fun updateParallelChunkSizeKb(
    viewModel: PlaybackSettingsViewModel,
    kb: Int,
) {
    viewModel.setParallelChunkSizeKb(kb)
}
