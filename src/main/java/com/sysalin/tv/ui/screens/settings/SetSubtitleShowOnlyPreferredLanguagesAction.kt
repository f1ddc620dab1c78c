/*
 * Suspending wrapper that forwards the show-only-preferred-languages subtitle flag unchanged to
 * the playback settings view model.
 */
package com.sysalin.tv.ui.screens.settings

internal suspend fun setSubtitleShowOnlyPreferredLanguagesAction(viewModel: PlaybackSettingsViewModel, enabled: Boolean) {
    viewModel.setSubtitleShowOnlyPreferredLanguages(enabled)
}
