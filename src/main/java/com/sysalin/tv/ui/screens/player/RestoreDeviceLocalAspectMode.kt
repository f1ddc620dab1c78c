/*
 * Applies an aspect mode read from device-local preferences to the UI state and logs the old and
 * new values.
 */
package com.sysalin.tv.ui.screens.player

import android.util.Log
import kotlinx.coroutines.flow.update

internal fun PlayerRuntimeController.restoreDeviceLocalAspectMode(mode: AspectMode) {
    val current = _uiState.value
    // Skips both the log and the state write when the mode already matches.
    if (current.aspectMode != mode) {
        Log.d("PlayerViewModel", "Aspect mode restored from device-local prefs: ${current.aspectMode} -> $mode")
        _uiState.update { it.copy(aspectMode = mode) }
    }
}
