/*
 * For a visible row range, waits briefly and then requests a lazy catalog load for each row that
 * is still loading and whose first item is a placeholder. It also scans a prefetch count of rows
 * past the visible end.
 */
package com.sysalin.tv.ui.screens.home

import androidx.compose.runtime.State
import com.sysalin.tv.domain.model.isPlaceholder
import com.sysalin.tv.ui.util.StableList
import kotlinx.coroutines.delay

internal class LazyCatalogLoadRequester(
    private val latestCarouselRowsForLazy: State<StableList<HeroCarouselRow>>,
    private val prefetchAheadForLazy: Int,
    private val latestOnRequestLazyCatalogLoad: State<(String) -> Unit>,
) {
    suspend operator fun invoke(rowRange: Pair<Int, Int>) {
        val (visibleStartIndex, visibleEndIndex) = rowRange
        // A negative end index ends the call before the delay, so nothing is requested.
        if (visibleEndIndex < 0) return
        // Wait before requesting lazy catalog loads.
        delay(240)
        // Rows and the callback are read from State after the delay, so the values current at that
        // moment are used rather than those at call time.
        val rows = latestCarouselRowsForLazy.value
        val start = visibleStartIndex.coerceAtLeast(0)
        // The end may run past the list, and getOrNull skips such indices. For example, visible
        // rows 3..5 with a prefetch of 2 scan rows 3..7.
        val end = visibleEndIndex + prefetchAheadForLazy

        for (index in start..end) {
            val row = rows.list.getOrNull(index) ?: continue
            if (!row.isLoading) continue
            val hasPlaceholder = isPlaceholder(row.items.list.firstOrNull()?.imageUrl)
            if (!hasPlaceholder) continue
            val catalogKey = "${row.addonId}_${row.apiType}_${row.catalogId}"
            latestOnRequestLazyCatalogLoad.value(catalogKey)
        }
    }
}
