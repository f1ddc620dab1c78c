package com.sysalin.tv.ui.screens.settings

// Coroutine body run when the per-device audio delay toggle changes.
internal suspend fun setRememberAudioDelayPerDevice(viewModel: PlaybackSettingsViewModel, enabled: Boolean) {
    // Passes the flag through as is; no check or conversion happens here.
    viewModel.setRememberAudioDelayPerDevice(enabled)
}
