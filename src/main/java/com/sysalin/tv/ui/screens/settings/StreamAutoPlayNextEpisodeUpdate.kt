/*
 * Toggles next-episode auto-play by negating the flag read from the given settings snapshot before
 * storing it.
 */
package com.sysalin.tv.ui.screens.settings

import com.sysalin.tv.data.local.PlayerSettings

internal suspend fun updateStreamAutoPlayNextEpisodeEnabled(
    viewModel: PlaybackSettingsViewModel,
    playerSettings: PlayerSettings,
) = viewModel.setStreamAutoPlayNextEpisodeEnabled(!playerSettings.streamAutoPlayNextEpisodeEnabled)
