/*
 * Hands the chosen player preference to the model's setter, suspending until that call finishes.
 */
package com.sysalin.tv.ui.screens.settings

import com.sysalin.tv.data.local.PlayerPreference

suspend fun playerPreferenceAction(
    model: PlaybackSettingsViewModel,
    preference: PlayerPreference,
) {
    model.setPlayerPreference(preference)
}
