package com.sysalin.tv.ui.screens.settings

// Coroutine body run when the TrueHD passthrough toggle changes.
internal suspend fun setAllowTrueHdPassthrough(viewModel: PlaybackSettingsViewModel, allowed: Boolean) {
    // Forwards the value as is, with no check against the other passthrough toggles.
    viewModel.setAllowTrueHdPassthrough(allowed)
}
