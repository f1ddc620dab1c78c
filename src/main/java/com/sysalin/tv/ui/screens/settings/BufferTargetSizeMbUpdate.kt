/*
 * Passes the megabyte count unchanged to the view model's setter, with no unit conversion here.
 */
package com.sysalin.tv.ui.screens.settings

internal suspend fun updateBufferTargetSizeMb(
    viewModel: PlaybackSettingsViewModel,
    mb: Int,
) {
    viewModel.setBufferTargetSizeMb(mb)
}
