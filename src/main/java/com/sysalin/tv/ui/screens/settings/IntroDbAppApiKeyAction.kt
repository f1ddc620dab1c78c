/*
 * Forwards the given text to setIntroDbAppApiKey on the model, with no trimming or checks.
 */
package com.sysalin.tv.ui.screens.settings

suspend fun introDbAppApiKeyAction(
    model: PlaybackSettingsViewModel,
    value: String,
) {
    model.setIntroDbAppApiKey(value)
}
