/*
 * Passes the type and flag unchanged to the view model's setAutoSkipSegmentTypeEnabled, from a
 * coroutine.
 */
package com.sysalin.tv.ui.screens.settings

import com.sysalin.tv.data.local.AutoSkipSegmentType

suspend fun setAutoSkipSegmentTypeEnabled(viewModel: PlaybackSettingsViewModel, type: AutoSkipSegmentType, enabled: Boolean) { viewModel.setAutoSkipSegmentTypeEnabled(type, enabled) }
