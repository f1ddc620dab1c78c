package com.sysalin.tv.data.local

/**
 * Forwards the flag unchanged and suspends until setStillWatchingEnabled returns.
 */
suspend fun PlaybackSettingsViewModel.updateStillWatchingEnabled(enabled: Boolean) {
    setStillWatchingEnabled(enabled)
}
