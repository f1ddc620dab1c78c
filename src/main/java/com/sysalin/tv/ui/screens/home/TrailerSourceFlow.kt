/*
 * Maps a flow of trailer settings to a flow of their sources; each collect call subscribes
 * upstream anew, and repeated sources are forwarded unchanged.
 */
package com.sysalin.tv.ui.screens.home

import com.sysalin.tv.data.local.TrailerSettings
import com.sysalin.tv.data.local.TrailerSource

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class TrailerSourceFlow(
    private val upstream: Flow<TrailerSettings>
) : Flow<TrailerSource> {
    override suspend fun collect(collector: FlowCollector<TrailerSource>) {
        upstream.collect(TrailerSourceCollector(collector))
    }
}
