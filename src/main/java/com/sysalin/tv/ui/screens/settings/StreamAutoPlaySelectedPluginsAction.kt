/*
 * Passes the whole set of selected plugin strings to the model unfiltered; an empty set is
 * forwarded as is.
 */
package com.sysalin.tv.ui.screens.settings

suspend fun streamAutoPlaySelectedPluginsAction(
    model: PlaybackSettingsViewModel,
    selected: Set<String>,
) {
    model.setStreamAutoPlaySelectedPlugins(selected)
}
