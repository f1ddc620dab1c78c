/*
 * Passes the episode threshold through unchanged; no range check on it happens here.
 */
package com.sysalin.tv.data.local

import com.sysalin.tv.ui.screens.settings.PlaybackSettingsViewModel

suspend fun PlaybackSettingsViewModel.updateStillWatchingEpisodeThreshold(threshold: Int) {
    setStillWatchingEpisodeThreshold(threshold)
}
