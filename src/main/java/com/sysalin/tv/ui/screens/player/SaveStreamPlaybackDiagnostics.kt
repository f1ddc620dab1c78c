/*
 * Stores the diagnostics as the last playback record in the controller's player settings store.
 */
package com.sysalin.tv.ui.screens.player

import com.sysalin.tv.core.player.LastPlaybackDiagnostics

// A failed write is ignored.
internal suspend fun saveStreamPlaybackDiagnostics(
    controller: PlayerRuntimeController,
    diagnostics: LastPlaybackDiagnostics,
) {
    // Any exception from the store is caught and discarded here.
    runCatching {
        controller.playerSettingsDataStore.setLastPlaybackDiagnostics(diagnostics)
    }
}
