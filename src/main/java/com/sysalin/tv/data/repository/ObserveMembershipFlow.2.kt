package com.sysalin.tv.data.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveMembershipFlow(
    private val source: Flow<TraktLibraryService.Snapshot>,
    private val key: String,
) : Flow<Set<String>> {
    override suspend fun collect(collector: FlowCollector<Set<String>>) {
        source.collect { snapshot ->
            collector.emit(snapshot.membershipByContent[key].orEmpty())
        }
    }
}
