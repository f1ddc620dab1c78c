/*
 * Suspending wrapper that forwards the chosen LibassRenderType value, unchanged and unchecked, to
 * the playback settings view model's setter.
 */
package com.sysalin.tv.ui.screens.settings

import com.sysalin.tv.data.local.LibassRenderType

internal suspend fun setLibassRenderTypeAction(viewModel: PlaybackSettingsViewModel, renderType: LibassRenderType) {
    viewModel.setLibassRenderType(renderType)
}
