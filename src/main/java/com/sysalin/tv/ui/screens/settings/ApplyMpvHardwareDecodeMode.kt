/*
 * Passes the selected MpvHardwareDecodeMode to the view model's setter; a suspend function, so
 * coroutine callers only.
 */
package com.sysalin.tv.ui.screens.settings

import com.sysalin.tv.data.local.MpvHardwareDecodeMode

internal suspend fun applyMpvHardwareDecodeMode(viewModel: PlaybackSettingsViewModel, mode: MpvHardwareDecodeMode) = viewModel.setMpvHardwareDecodeMode(mode)
