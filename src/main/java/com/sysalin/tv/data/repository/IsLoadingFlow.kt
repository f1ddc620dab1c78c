/*
 * Presents a state flow as a Boolean loading flow, where every collect subscribes upstream and
 * wraps the downstream in IsLoadingCollector.
 */
package com.sysalin.tv.data.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IsLoadingFlow(
    private val upstream: Flow<MDBListLibraryService.State>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(IsLoadingCollector(collector))
    }
}
