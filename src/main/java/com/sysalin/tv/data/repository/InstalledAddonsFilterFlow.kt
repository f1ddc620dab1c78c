package com.sysalin.tv.data.repository

import com.sysalin.tv.domain.model.Addon
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits the lists from the installed-addon [source], skipping empty ones.
 */
internal class InstalledAddonsFilterFlow(
    private val source: Flow<List<Addon>>
) : Flow<List<Addon>> {
    override suspend fun collect(collector: FlowCollector<List<Addon>>) {
        // Every collect starts a fresh collection of source, filtering empty lists before
        // collector sees them.
        source.collect(InstalledAddonsFilterCollector(collector))
    }
}
