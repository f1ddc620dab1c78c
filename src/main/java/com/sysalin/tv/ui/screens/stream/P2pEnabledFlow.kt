/*
 * Turns a stream of torrent settings into the P2P switch alone, one Boolean for each settings
 * value.
 */
package com.sysalin.tv.ui.screens.stream

import com.sysalin.tv.core.torrent.TorrentSettingsData

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class P2pEnabledFlow(
    private val source: Flow<TorrentSettingsData>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Repeated values are passed on, not deduplicated.
        source.collect { settings -> collector.emit(settings.p2pEnabled) }
    }
}
