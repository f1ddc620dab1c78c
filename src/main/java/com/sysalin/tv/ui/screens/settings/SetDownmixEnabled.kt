package com.sysalin.tv.ui.screens.settings

// Coroutine body run when the downmix toggle changes.
internal suspend fun setDownmixEnabled(viewModel: PlaybackSettingsViewModel, enabled: Boolean) {
    // Passes the flag through unchanged; repeated identical values are not filtered here.
    viewModel.setDownmixEnabled(enabled)
}
