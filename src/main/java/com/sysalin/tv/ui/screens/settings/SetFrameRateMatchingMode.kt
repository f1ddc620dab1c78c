/*
 * Hands the chosen frame rate matching mode straight to the view model.
 */
package com.sysalin.tv.ui.screens.settings

import com.sysalin.tv.data.local.FrameRateMatchingMode

suspend fun setFrameRateMatchingMode(viewModel: PlaybackSettingsViewModel, mode: FrameRateMatchingMode) { viewModel.setFrameRateMatchingMode(mode) }
