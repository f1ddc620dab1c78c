/*
 * Passes the preferred audio language, null included, straight to the view model's setter.
 */
package com.sysalin.tv.ui.screens.settings

internal suspend fun updatePreferredAudioLanguage(
    viewModel: PlaybackSettingsViewModel,
    language: String?,
) = viewModel.setPreferredAudioLanguage(language)
