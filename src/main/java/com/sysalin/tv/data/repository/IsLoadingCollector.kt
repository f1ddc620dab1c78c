/*
 * Passes on only the loading flag of each service state to a downstream Boolean collector, in
 * arrival order.
 */
package com.sysalin.tv.data.repository

import kotlinx.coroutines.flow.FlowCollector

class IsLoadingCollector(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<MDBListLibraryService.State> {
    override suspend fun emit(value: MDBListLibraryService.State) {
        collector.emit(value.isLoading)
    }
}
