/*
 * Passes the secondary preferred audio language string unchanged to the view model.
 */
package com.sysalin.tv.ui.screens.settings

internal suspend fun applySecondaryPreferredAudioLanguage(viewModel: PlaybackSettingsViewModel, language: String) = viewModel.setSecondaryPreferredAudioLanguage(language)
