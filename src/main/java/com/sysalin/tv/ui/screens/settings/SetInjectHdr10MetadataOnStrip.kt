/*
 * Passes enabled unchanged to the view model's setInjectHdr10MetadataOnStrip, adding no other
 * logic.
 */
package com.sysalin.tv.ui.screens.settings

internal suspend fun setInjectHdr10MetadataOnStrip(
    viewModel: PlaybackSettingsViewModel,
    enabled: Boolean,
) {
    viewModel.setInjectHdr10MetadataOnStrip(enabled)
}
