/*
 * Wraps a nullable snapshot flow so its collectors receive only non-null snapshots, with the
 * filtering done by ProgressSnapshotsMapNotNullCollector on each collect call.
 */
package com.sysalin.tv.data.local

import com.sysalin.tv.data.local.WatchProgressPreferences.ProgressSnapshot
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ProgressSnapshotsMapNotNullFlow(
    private val source: Flow<ProgressSnapshot?>
) : Flow<ProgressSnapshot> {

    override suspend fun collect(collector: FlowCollector<ProgressSnapshot>) {
        source.collect(ProgressSnapshotsMapNotNullCollector(collector))
    }
}
