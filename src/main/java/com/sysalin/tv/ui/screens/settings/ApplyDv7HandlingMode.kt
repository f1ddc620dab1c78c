/*
 * Forwards the selected Dv7HandlingMode to the view model, callable only from coroutine code.
 */
package com.sysalin.tv.ui.screens.settings

import com.sysalin.tv.data.local.Dv7HandlingMode

internal suspend fun applyDv7HandlingMode(viewModel: PlaybackSettingsViewModel, mode: Dv7HandlingMode) = viewModel.setDv7HandlingMode(mode)
