/*
 * Converts a Compose Color to a packed ARGB Int, then passes it as the subtitle outline.
 */
package com.sysalin.tv.ui.screens.settings

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

internal suspend fun applySubtitleOutlineColor(viewModel: PlaybackSettingsViewModel, color: Color) = viewModel.setSubtitleOutlineColor(color.toArgb())
