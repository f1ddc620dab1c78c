package com.sysalin.tv.ui.screens.settings

// Coroutine body run when the "keep original audio on downmix" toggle changes.
internal suspend fun setMaintainOriginalAudioOnDownmix(viewModel: PlaybackSettingsViewModel, enabled: Boolean) {
    // Forwards the flag as is, with no check against the downmix setting.
    viewModel.setMaintainOriginalAudioOnDownmix(enabled)
}
