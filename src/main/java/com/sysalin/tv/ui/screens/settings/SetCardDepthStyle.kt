/*
 * Sets the card depth style in the layout settings UI state, leaving other fields as they were.
 */
package com.sysalin.tv.ui.screens.settings

import com.sysalin.tv.domain.model.CardDepthStyle
import kotlinx.coroutines.flow.update

fun LayoutSettingsViewModel.setCardDepthStyle(style: CardDepthStyle) {
    _uiState.update { it.copy(cardDepthStyle = style) }
}
