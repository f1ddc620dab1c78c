/*
 * Turns each preferences snapshot into a list of watched items. Collecting this flow collects the
 * upstream flow and hands every snapshot to an AllItemsPreferencesCollector, which decodes the
 * snapshot and forwards the list.
 */
package com.sysalin.tv.data.local

import com.sysalin.tv.domain.model.WatchedItem

internal class AllItemsFlow(
    private val flow: kotlinx.coroutines.flow.Flow<androidx.datastore.preferences.core.Preferences>,
    private val preferences: WatchedItemsPreferences
) : kotlinx.coroutines.flow.Flow<List<WatchedItem>> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<List<WatchedItem>>) {
        flow.collect(AllItemsPreferencesCollector(collector, preferences))
    }
}
