/*
 * Passes the whole set of selected addon strings to the model unfiltered; an empty set is
 * forwarded as is.
 */
package com.sysalin.tv.ui.screens.settings

suspend fun streamAutoPlaySelectedAddonsAction(
    model: PlaybackSettingsViewModel,
    selected: Set<String>,
) {
    model.setStreamAutoPlaySelectedAddons(selected)
}
