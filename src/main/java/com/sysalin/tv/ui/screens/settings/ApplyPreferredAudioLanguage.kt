/*
 * Passes the preferred audio language string unchanged to the view model.
 */
package com.sysalin.tv.ui.screens.settings

internal suspend fun applyPreferredAudioLanguage(viewModel: PlaybackSettingsViewModel, language: String) = viewModel.setPreferredAudioLanguage(language)
