/*
 * Adapts a collector of trailer sources to receive trailer settings, forwarding only each
 * setting's source to the wrapped collector.
 */
package com.sysalin.tv.ui.screens.home

import com.sysalin.tv.data.local.TrailerSettings
import com.sysalin.tv.data.local.TrailerSource

import kotlinx.coroutines.flow.FlowCollector

internal class TrailerSourceCollector(
    private val collector: FlowCollector<TrailerSource>
) : FlowCollector<TrailerSettings> {
    override suspend fun emit(value: TrailerSettings) {
        collector.emit(value.source)
    }
}
