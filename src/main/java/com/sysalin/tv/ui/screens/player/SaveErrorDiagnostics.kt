/*
 * Hands the diagnostics to the controller's player settings store as the last playback record.
 */
package com.sysalin.tv.ui.screens.player

import com.sysalin.tv.core.player.LastPlaybackDiagnostics

// A failed write is ignored.
internal suspend fun saveErrorDiagnostics(
    controller: PlayerRuntimeController,
    diagnostics: LastPlaybackDiagnostics,
) {
    // Any Throwable from the write is caught, so callers see no exception.
    runCatching {
        controller.playerSettingsDataStore.setLastPlaybackDiagnostics(diagnostics)
    }
}
