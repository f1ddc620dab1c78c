/*
 * Exposes dismissed next-up keys as a Flow<Set<String>>, one set per upstream Preferences
 * snapshot.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DismissedNextUpKeysFlow(
    private val upstream: Flow<Preferences>,
    private val store: TraktSettingsDataStore,
) : Flow<Set<String>> {
    override suspend fun collect(collector: FlowCollector<Set<String>>) {
        // The collector trims keys, so stored "a|1" and "a|2" arrive as a single "a".
        upstream.collect(DismissedNextUpKeysCollector(collector, store))
    }
}
