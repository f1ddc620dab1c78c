/*
 * Turns on the detecting flag in UI state, but only when the token matches the current probe
 * token.
 */
package com.sysalin.tv.ui.screens.player

import kotlinx.coroutines.flow.update

internal fun PlayerRuntimeController.resetFrameRateProbeState(token: Long) {
    if (token != frameRateProbeToken) return
    _uiState.update { state ->
        state.copy(
            isDetectingFrameRate = true
        )
    }
}
