package com.sysalin.tv.ui.screens.settings

// Coroutine body run when the tunneling toggle changes.
internal suspend fun setTunnelingEnabled(viewModel: PlaybackSettingsViewModel, enabled: Boolean) {
    // Forwards the flag unchanged; repeated identical values are not filtered here.
    viewModel.setTunnelingEnabled(enabled)
}
