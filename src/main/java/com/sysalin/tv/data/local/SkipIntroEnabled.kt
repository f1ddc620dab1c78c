package com.sysalin.tv.data.local

/**
 * The flag goes to setSkipIntroEnabled unchanged.
 */
suspend fun PlaybackSettingsViewModel.updateSkipIntroEnabled(enabled: Boolean) {
    setSkipIntroEnabled(enabled)
}
