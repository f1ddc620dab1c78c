package com.sysalin.tv.ui.screens.settings

/**
 * Passes the enabled flag unchanged to the view model's parental guide setter.
 */
suspend fun setParentalGuideEnabled(viewModel: PlaybackSettingsViewModel, enabled: Boolean) { viewModel.setParentalGuideEnabled(enabled) }
