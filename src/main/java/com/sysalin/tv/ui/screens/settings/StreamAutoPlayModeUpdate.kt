/*
 * Hands the selected stream auto-play mode directly to the view model and suspends until its
 * setter returns.
 */
package com.sysalin.tv.ui.screens.settings

import com.sysalin.tv.data.local.StreamAutoPlayMode

internal suspend fun updateStreamAutoPlayMode(
    viewModel: PlaybackSettingsViewModel,
    mode: StreamAutoPlayMode,
) = viewModel.setStreamAutoPlayMode(mode)
