/*
 * Hands the chosen denied-codec handling value to the view model; this is a suspend function, so
 * callers must be coroutines.
 */
package com.sysalin.tv.ui.screens.settings

import com.sysalin.tv.data.local.DeniedCodecHandling

internal suspend fun applyDeniedCodecHandling(viewModel: PlaybackSettingsViewModel, handling: DeniedCodecHandling) = viewModel.setDeniedCodecHandling(handling)
