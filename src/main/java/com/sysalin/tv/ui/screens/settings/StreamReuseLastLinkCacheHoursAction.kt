/*
 * Forwards the hour count to the model unchanged; zero or negative values are not checked here.
 */
package com.sysalin.tv.ui.screens.settings

suspend fun streamReuseLastLinkCacheHoursAction(
    model: PlaybackSettingsViewModel,
    hours: Int,
) {
    model.setStreamReuseLastLinkCacheHours(hours)
}
