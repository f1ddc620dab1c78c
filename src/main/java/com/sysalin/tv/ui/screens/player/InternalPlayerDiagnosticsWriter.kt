package com.sysalin.tv.ui.screens.player

import com.sysalin.tv.core.player.LastPlaybackDiagnostics

/** Keeps the diagnostics of the last internal playback in the profile's player settings. */
internal class InternalPlayerDiagnosticsWriter(private val controller: PlayerRuntimeController) {
    suspend fun log(diagnostics: LastPlaybackDiagnostics) {
        if (diagnostics.result.startsWith("Error")) {
            saveErrorDiagnostics(controller, diagnostics)
        } else {
            savePlaybackDiagnostics(controller, diagnostics)
        }
    }
}
