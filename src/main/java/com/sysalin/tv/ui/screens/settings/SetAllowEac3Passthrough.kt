package com.sysalin.tv.ui.screens.settings

// Coroutine body run when the E-AC3 passthrough toggle changes.
internal suspend fun setAllowEac3Passthrough(viewModel: PlaybackSettingsViewModel, allowed: Boolean) {
    // Forwards the value as is, with no check against the other passthrough toggles.
    viewModel.setAllowEac3Passthrough(allowed)
}
