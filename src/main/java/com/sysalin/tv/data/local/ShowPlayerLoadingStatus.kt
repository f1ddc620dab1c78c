package com.sysalin.tv.data.local

/**
 * The flag reaches setShowPlayerLoadingStatus unchanged, with nothing added here.
 */
suspend fun PlaybackSettingsViewModel.updateShowPlayerLoadingStatus(enabled: Boolean) {
    setShowPlayerLoadingStatus(enabled)
}
