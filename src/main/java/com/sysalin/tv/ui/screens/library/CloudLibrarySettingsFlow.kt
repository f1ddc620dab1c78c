/*
 * Turns a stream of debrid settings into a stream of cloud library snapshots by wrapping each
 * downstream collector in a mapper.
 */
package com.sysalin.tv.ui.screens.library

import com.sysalin.tv.domain.model.DebridSettings
import com.sysalin.tv.ui.screens.library.LibraryViewModel.CloudLibrarySettingsSnapshot
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CloudLibrarySettingsFlow(
    private val source: Flow<DebridSettings>,
) : Flow<CloudLibrarySettingsSnapshot> {
    override suspend fun collect(collector: FlowCollector<CloudLibrarySettingsSnapshot>) {
        // Each collection starts a new collection of the source, and every settings value produces
        // exactly one snapshot.
        source.collect(CloudLibrarySettingsMapper(collector))
    }
}
