package com.sysalin.tv.data.local

/**
 * Forwards enabled as given; nothing is checked or converted here.
 */
suspend fun PlaybackSettingsViewModel.updateLoadingOverlayEnabled(enabled: Boolean) {
    setLoadingOverlayEnabled(enabled)
}
