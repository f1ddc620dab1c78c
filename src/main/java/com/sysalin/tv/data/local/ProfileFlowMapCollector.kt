/*
 * Wraps a downstream collector so that each incoming Preferences snapshot is passed through
 * extract and emitted right away, in upstream order.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class ProfileFlowMapCollector<T>(
    private val downstream: FlowCollector<T>,
    private val extract: (Preferences) -> T
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(extract(value))
    }
}
