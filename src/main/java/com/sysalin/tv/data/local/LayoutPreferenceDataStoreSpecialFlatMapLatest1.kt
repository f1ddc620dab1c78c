/*
 * Emits the Home catalog order keys from the layout store that serves a given active profile id.
 */
package com.sysalin.tv.data.local

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class LayoutPreferenceDataStoreSpecialFlatMapLatest1(
    private val store: LayoutPreferenceDataStore,
) {
    suspend operator fun invoke(collector: FlowCollector<Any?>, value: Any?) {
        val profileId = (value as Number).toInt()
        val profiles = store.profileManager.profiles.value
        val profile = profiles.find { it.id == profileId }
        // For example, non-primary profile 3 that uses the primary's add-ons reads store 1, while
        // a primary profile, or an id not found in profiles, reads its own store.
        val usesPrimary = profile != null && !profile.isPrimary && profile.usesPrimaryAddons
        val resolvedId = if (usesPrimary) 1 else profileId
        val storeInstance = store.factory.get(resolvedId, "layout_settings")
        val flow = storeInstance.data
        collector.emitAll(
            flow.homeCatalogOrderKeysMap(store),
        )
    }
}
