package com.sysalin.tv.ui.screens.settings

// Coroutine body run when the skip-silence toggle changes.
internal suspend fun setSkipSilence(viewModel: PlaybackSettingsViewModel, enabled: Boolean) {
    // Forwards the flag unchanged; repeated identical values are not filtered here.
    viewModel.setSkipSilence(enabled)
}
