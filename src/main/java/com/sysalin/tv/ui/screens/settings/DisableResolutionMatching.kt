/*
 * Turns resolution matching off by passing false to the view model's setter.
 */
package com.sysalin.tv.ui.screens.settings

suspend fun disableResolutionMatching(viewModel: PlaybackSettingsViewModel) { viewModel.setResolutionMatchingEnabled(false) }
