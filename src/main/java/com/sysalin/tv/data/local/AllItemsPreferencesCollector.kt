/*
 * Decodes the stored set of JSON strings into WatchedItem objects and emits the resulting list
 * downstream once for each preferences snapshot.
 */
package com.sysalin.tv.data.local

import com.sysalin.tv.domain.model.WatchedItem

internal class AllItemsPreferencesCollector(
    private val collector: kotlinx.coroutines.flow.FlowCollector<List<WatchedItem>>,
    private val preferences: WatchedItemsPreferences
) : kotlinx.coroutines.flow.FlowCollector<androidx.datastore.preferences.core.Preferences> {
    override suspend fun emit(value: androidx.datastore.preferences.core.Preferences) {
        // A missing key yields an empty set, so an empty list is still emitted.
        val itemsJson = value[preferences.watchedItemsKey] ?: emptySet()
        val items = itemsJson.mapNotNull { json ->
            try {
                preferences.gson.fromJson(json, WatchedItem::class.java)
            } catch (e: Throwable) {
                null
            }
        }
        collector.emit(items)
    }
}
