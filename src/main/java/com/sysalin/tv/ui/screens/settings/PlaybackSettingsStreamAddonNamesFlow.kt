/*
 * Presents an addon-list flow as a flow of stream addon names by sending the source through the
 * names collector.
 */
package com.sysalin.tv.ui.screens.settings

import com.sysalin.tv.domain.model.Addon
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PlaybackSettingsStreamAddonNamesFlow(
    private val source: Flow<List<Addon>>,
) : Flow<List<String>> {
    override suspend fun collect(collector: FlowCollector<List<String>>) {
        // Each collect call starts a new collection of the source.
        source.collect(PlaybackSettingsStreamAddonNamesCollector(collector))
    }
}
