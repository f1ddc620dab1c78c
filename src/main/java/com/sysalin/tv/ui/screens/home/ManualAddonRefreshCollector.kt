/*
 * Each manual refresh signal records its time and reruns the visible-catalog pipeline, unless no
 * addons are cached.
 */
package com.sysalin.tv.ui.screens.home

import android.os.SystemClock
import kotlinx.coroutines.flow.FlowCollector

internal class ManualAddonRefreshCollector(private val model: HomeViewModel) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        if (model.addonsCache.isEmpty()) return
        // Monotonic clock, unaffected by wall-clock changes.
        model.lastHomeCatalogRefreshAtMs = SystemClock.elapsedRealtime()
        model.refreshVisibleCatalogsPipeline(true)
    }
}
