/*
 * Suspending wrapper, visible only inside this file, that forwards the forced subtitles flag to
 * the view model.
 */
package com.sysalin.tv.ui.screens.settings

private suspend fun setUseForcedSubtitlesAction(viewModel: PlaybackSettingsViewModel, enabled: Boolean) {
    viewModel.setUseForcedSubtitles(enabled)
}
