/*
 * Takes (last visible index, total items) pairs from a flow and asks for the rail's next page once
 * the user is within the last four items. lastLoadMoreRequestTotal stores the total a load was
 * last requested for, so each total triggers at most one request.
 */
package com.sysalin.tv.ui.screens.tmdb

import androidx.compose.runtime.MutableIntState
import com.sysalin.tv.core.tmdb.TmdbEntityMediaType
import com.sysalin.tv.core.tmdb.TmdbEntityRail
import com.sysalin.tv.core.tmdb.TmdbEntityRailType
import kotlinx.coroutines.flow.FlowCollector

internal class EntityRailRowLoadMoreCollector(
    private val rail: TmdbEntityRail,
    private val onLoadMore: (TmdbEntityMediaType, TmdbEntityRailType) -> Unit,
    private val lastLoadMoreRequestTotal: MutableIntState
) : FlowCollector<Pair<Int, Int>> {

    override suspend fun emit(value: Pair<Int, Int>) {
        val (lastVisibleIndex, totalItems) = value
        // An empty list never paginates.
        if (totalItems <= 0) return

        // With 20 items this becomes true once the last visible index reaches 16.
        val shouldPaginate = lastVisibleIndex >= totalItems - 4
        if (shouldPaginate) {
            // Request each page only once per total item count
            if (
                rail.hasMore &&
                !rail.isLoading &&
                lastLoadMoreRequestTotal.intValue != totalItems
            ) {
                lastLoadMoreRequestTotal.intValue = totalItems
                onLoadMore(rail.mediaType, rail.railType)
            }
        } else {
            // Scrolling back out of the last four items resets the marker, so returning can
            // request again for an unchanged total.
            lastLoadMoreRequestTotal.intValue = -1
        }
    }
}
