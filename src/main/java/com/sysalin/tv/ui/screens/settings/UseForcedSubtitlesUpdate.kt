/*
 * Toggles forced subtitles by negating the flag inside the snapshot's subtitle style and storing
 * the result.
 */
package com.sysalin.tv.ui.screens.settings

import com.sysalin.tv.data.local.PlayerSettings

internal suspend fun updateUseForcedSubtitles(
    viewModel: PlaybackSettingsViewModel,
    playerSettings: PlayerSettings,
) = viewModel.setUseForcedSubtitles(!playerSettings.subtitleStyle.useForcedSubtitles)
