/*
 * Turns a flow of Preferences snapshots into a flow of T by running extract on each snapshot; each
 * collect starts its own upstream collection.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ProfileFlowMap<T>(
    private val upstream: Flow<Preferences>,
    private val extract: (Preferences) -> T
) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        upstream.collect(ProfileFlowMapCollector(collector, extract))
    }
}
