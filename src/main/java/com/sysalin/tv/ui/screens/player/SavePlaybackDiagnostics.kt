/*
 * Writes the diagnostics to the controller's player settings store as the last playback record.
 */
package com.sysalin.tv.ui.screens.player

import com.sysalin.tv.core.player.LastPlaybackDiagnostics

// A failed write is ignored.
internal suspend fun savePlaybackDiagnostics(
    controller: PlayerRuntimeController,
    diagnostics: LastPlaybackDiagnostics,
) {
    // runCatching catches every Throwable, so this function never throws.
    runCatching {
        controller.playerSettingsDataStore.setLastPlaybackDiagnostics(diagnostics)
    }
}
