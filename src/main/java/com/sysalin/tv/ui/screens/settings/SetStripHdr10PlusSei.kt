/*
 * Passes enabled unchanged to the view model's setStripHdr10PlusSei, adding no other logic.
 */
package com.sysalin.tv.ui.screens.settings

internal suspend fun setStripHdr10PlusSei(
    viewModel: PlaybackSettingsViewModel,
    enabled: Boolean,
) {
    viewModel.setStripHdr10PlusSei(enabled)
}
