package com.sysalin.tv.ui.screens.settings

// Coroutine body run when the AC3 passthrough toggle changes.
internal suspend fun setAllowAc3Passthrough(viewModel: PlaybackSettingsViewModel, allowed: Boolean) {
    // Forwards the value as is, with no check against the other passthrough toggles.
    viewModel.setAllowAc3Passthrough(allowed)
}
