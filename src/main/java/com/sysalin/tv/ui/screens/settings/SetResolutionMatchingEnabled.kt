package com.sysalin.tv.ui.screens.settings

/**
 * Forwards the flag to setResolutionMatchingEnabled, so false has the same effect as
 * disableResolutionMatching.
 */
suspend fun setResolutionMatchingEnabled(viewModel: PlaybackSettingsViewModel, enabled: Boolean) { viewModel.setResolutionMatchingEnabled(enabled) }
