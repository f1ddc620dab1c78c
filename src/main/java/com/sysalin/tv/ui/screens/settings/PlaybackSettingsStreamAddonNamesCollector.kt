/*
 * Wraps a downstream collector so that each addon list emitted upstream reaches it as the sorted,
 * distinct display names of enabled addons that have a resource named "stream" in any letter case.
 */
package com.sysalin.tv.ui.screens.settings

import com.sysalin.tv.domain.model.Addon
import com.sysalin.tv.domain.model.enabledAddons
import kotlinx.coroutines.flow.FlowCollector

class PlaybackSettingsStreamAddonNamesCollector<T>(
    private val collector: FlowCollector<List<String>>,
) : FlowCollector<T> {
    /**
     * Each upstream list produces exactly one downstream emission, which is an empty list when no
     * addon qualifies.
     */
    override suspend fun emit(value: T) {
        // Names of enabled addons that offer a "stream" resource
        collector.emit(
            value = (value as List<Addon>)
                .enabledAddons()
                .filter { addon -> addon.resources.any { it.name.equals("stream", ignoreCase = true) } }
                .map { it.displayName }
                .distinct()
                .sorted(),
        )
    }
}
