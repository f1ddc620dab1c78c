package com.sysalin.tv.data.local

/**
 * Passes the flag straight to setOsdClockEnabled with no extra logic.
 */
suspend fun PlaybackSettingsViewModel.updateOsdClockEnabled(enabled: Boolean) {
    setOsdClockEnabled(enabled)
}
