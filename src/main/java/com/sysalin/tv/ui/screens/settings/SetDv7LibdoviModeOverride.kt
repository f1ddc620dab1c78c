/*
 * Passes the given mode unchanged to the playback settings view model's override setter.
 */
package com.sysalin.tv.ui.screens.settings

suspend fun setDv7LibdoviModeOverride(
    playbackVm: PlaybackSettingsViewModel,
    modeToSet: Int
) {
    playbackVm.setDv7LibdoviModeOverride(modeToSet)
}
