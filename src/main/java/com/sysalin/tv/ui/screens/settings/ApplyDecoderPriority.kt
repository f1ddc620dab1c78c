/*
 * Passes an integer decoder priority straight to the view model's setter, from coroutine code.
 */
package com.sysalin.tv.ui.screens.settings

private suspend fun applyDecoderPriority(viewModel: PlaybackSettingsViewModel, priority: Int) = viewModel.setDecoderPriority(priority)
