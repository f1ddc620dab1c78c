package com.sysalin.tv.ui.screens.settings

import com.sysalin.tv.data.local.AutoSkipSegmentType

/**
 * Forwards the type and flag to setSkipEnabledSegmentType, which is a different view model setter
 * from setAutoSkipSegmentTypeEnabled.
 */
suspend fun setSkipEnabledSegmentType(viewModel: PlaybackSettingsViewModel, type: AutoSkipSegmentType, enabled: Boolean) { viewModel.setSkipEnabledSegmentType(type, enabled) }
