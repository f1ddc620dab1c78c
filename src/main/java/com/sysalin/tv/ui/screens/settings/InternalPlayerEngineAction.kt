/*
 * Suspends while passing the chosen internal player engine straight to the playback settings
 * model's setter.
 */
package com.sysalin.tv.ui.screens.settings

import com.sysalin.tv.data.local.InternalPlayerEngine

suspend fun internalPlayerEngineAction(
    model: PlaybackSettingsViewModel,
    engine: InternalPlayerEngine,
) {
    model.setInternalPlayerEngine(engine)
}
