/*
 * Drops null snapshots and forwards each non-null snapshot downstream unchanged, so consumers see
 * only ProgressSnapshot values.
 */
package com.sysalin.tv.data.local

import com.sysalin.tv.data.local.WatchProgressPreferences.ProgressSnapshot
import kotlinx.coroutines.flow.FlowCollector

internal class ProgressSnapshotsMapNotNullCollector(
    private val downstream: FlowCollector<ProgressSnapshot>
) : FlowCollector<ProgressSnapshot?> {

    override suspend fun emit(value: ProgressSnapshot?) {
        value?.let { downstream.emit(it) }
    }
}
