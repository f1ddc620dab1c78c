/*
 * Converts a Compose Color to a packed ARGB Int, then passes it as the subtitle background.
 */
package com.sysalin.tv.ui.screens.settings

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

internal suspend fun applySubtitleBackgroundColor(viewModel: PlaybackSettingsViewModel, color: Color) = viewModel.setSubtitleBackgroundColor(color.toArgb())
