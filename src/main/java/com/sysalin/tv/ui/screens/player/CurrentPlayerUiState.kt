/*
 * Reads the latest UI state value once, without subscribing to later updates.
 */
package com.sysalin.tv.ui.screens.player

internal fun PlayerRuntimeController.currentPlayerUiState(): PlayerUiState {
    return _uiState.value
}
