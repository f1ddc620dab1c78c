/*
 * Turns a watched-state flow into a cold flow of its showTitles maps, re-collecting the source per
 * collector.
 */
package com.sysalin.tv.data.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ShowTitlesFlow(private val source: Flow<MDBListWatchedState>) : Flow<Map<String, String>> {
    override suspend fun collect(collector: FlowCollector<Map<String, String>>) {
        source.collect(ShowTitlesCollector(collector))
    }
}
