/*
 * Emits the hidden Home catalog keys from the layout store that serves a given active profile id.
 */
package com.sysalin.tv.data.local

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class LayoutPreferenceDataStoreSpecialFlatMapLatest2(
    private val store: LayoutPreferenceDataStore,
) {
    suspend operator fun invoke(collector: FlowCollector<Any?>, value: Any?) {
        val profileId = (value as Number).toInt()
        val profiles = store.profileManager.profiles.value
        val profile = profiles.find { it.id == profileId }
        val usesPrimary = profile != null && !profile.isPrimary && profile.usesPrimaryAddons
        val resolvedId = if (usesPrimary) 1 else profileId
        val storeInstance = store.factory.get(resolvedId, "layout_settings")
        val flow = storeInstance.data
        // Keeps collecting that store until the caller's transformLatest cancels this call on the
        // next profile id, so a profile switch moves to the new store.
        collector.emitAll(
            flow.disabledHomeCatalogKeysMap(store),
        )
    }
}
