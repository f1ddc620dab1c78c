/*
 * Turns off the detecting flag in UI state for the current frame-rate probe.
 */
package com.sysalin.tv.ui.screens.player

import kotlinx.coroutines.flow.update

internal fun PlayerRuntimeController.clearFrameRateProbeState(token: Long) {
    // A token from an outdated probe leaves the state untouched.
    if (token != frameRateProbeToken) return
    _uiState.update { state ->
        state.copy(
            isDetectingFrameRate = false
        )
    }
}
