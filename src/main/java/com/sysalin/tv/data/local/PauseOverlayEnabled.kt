package com.sysalin.tv.data.local

/**
 * Suspends for as long as setPauseOverlayEnabled does, so callers need a coroutine.
 */
suspend fun PlaybackSettingsViewModel.updatePauseOverlayEnabled(enabled: Boolean) {
    setPauseOverlayEnabled(enabled)
}
