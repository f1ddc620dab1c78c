/*
 * Forwards the given StreamAutoPlayMode unchanged to the view model's same-named setter,
 * suspending until it returns.
 */
package com.sysalin.tv.ui.screens.settings

import com.sysalin.tv.data.local.StreamAutoPlayMode

internal suspend fun setStreamAutoPlayMode(
    viewModel: PlaybackSettingsViewModel,
    mode: StreamAutoPlayMode
) {
    viewModel.setStreamAutoPlayMode(mode)
}
