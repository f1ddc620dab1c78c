/*
 * Forwards the chosen decoder priority unchanged to the view model's suspending setter.
 */
package com.sysalin.tv.ui.screens.settings

internal suspend fun updateDecoderPriority(
    viewModel: PlaybackSettingsViewModel,
    priority: Int,
) = viewModel.setDecoderPriority(priority)
