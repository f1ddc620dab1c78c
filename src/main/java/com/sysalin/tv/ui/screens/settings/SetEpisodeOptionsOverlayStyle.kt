/*
 * Sets the episode options overlay style in the UI state; copy carries all other fields over
 * unchanged.
 */
package com.sysalin.tv.ui.screens.settings

import com.sysalin.tv.domain.model.EpisodeOptionsOverlayStyle
import kotlinx.coroutines.flow.update

fun LayoutSettingsViewModel.setEpisodeOptionsOverlayStyle(style: EpisodeOptionsOverlayStyle) {
    _uiState.update { it.copy(episodeOptionsOverlayStyle = style) }
}
