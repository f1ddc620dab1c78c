package com.sysalin.tv.ui.screens.settings

// Coroutine body run when the forced optical passthrough toggle changes.
internal suspend fun setForceOpticalPassthrough(viewModel: PlaybackSettingsViewModel, enabled: Boolean) {
    // Passes the flag through as is, with no check against the codec toggles.
    viewModel.setForceOpticalPassthrough(enabled)
}
