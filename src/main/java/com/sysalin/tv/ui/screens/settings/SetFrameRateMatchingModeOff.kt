/*
 * Switches frame rate matching off by passing FrameRateMatchingMode.OFF to the view model.
 */
package com.sysalin.tv.ui.screens.settings

import com.sysalin.tv.data.local.FrameRateMatchingMode

suspend fun setFrameRateMatchingModeOff(viewModel: PlaybackSettingsViewModel) { viewModel.setFrameRateMatchingMode(FrameRateMatchingMode.OFF) }
