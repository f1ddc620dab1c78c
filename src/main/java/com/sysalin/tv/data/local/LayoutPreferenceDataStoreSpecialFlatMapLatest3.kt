/*
 * Emits the custom catalog titles, by catalog key, from the layout store that serves a given
 * active profile id.
 */
package com.sysalin.tv.data.local

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class LayoutPreferenceDataStoreSpecialFlatMapLatest3(
    private val store: LayoutPreferenceDataStore,
) {
    suspend operator fun invoke(collector: FlowCollector<Any?>, value: Any?) {
        // The caller's transformLatest over Int ids passes the value as Any?, so it is cast back
        // through Number.
        val profileId = (value as Number).toInt()
        val profiles = store.profileManager.profiles.value
        val profile = profiles.find { it.id == profileId }
        val usesPrimary = profile != null && !profile.isPrimary && profile.usesPrimaryAddons
        val resolvedId = if (usesPrimary) 1 else profileId
        val storeInstance = store.factory.get(resolvedId, "layout_settings")
        val flow = storeInstance.data
        collector.emitAll(
            flow.customCatalogTitlesMap(store),
        )
    }
}
