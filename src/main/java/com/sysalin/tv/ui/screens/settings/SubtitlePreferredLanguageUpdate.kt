/*
 * Stores the subtitle language, turning a null choice into the string "none" first.
 */
package com.sysalin.tv.ui.screens.settings

internal suspend fun updateSubtitlePreferredLanguage(
    viewModel: PlaybackSettingsViewModel,
    language: String?,
) = viewModel.setSubtitlePreferredLanguage(language ?: "none")
