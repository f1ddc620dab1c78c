/*
 * Writes series watched flags into the shared movieWatchedStatus map. The finished keys come from
 * the provider's own completion data, or from local history when the provider doesn't own it.
 */
package com.sysalin.tv.ui.screens.home

import com.sysalin.tv.domain.model.WatchedItem
import kotlinx.coroutines.flow.update

internal fun HomeViewModel.reconcileSeriesWatchedStatuses(
    pair: Pair<Set<String>, List<WatchedItem>>,
    allSeriesItemsByKey: LinkedHashMap<String, String>
) {
    // The pair carries the watched keys already set up and the local watched items.
    val (initializedWatchedKeys, items) = pair
    // Local history decides completion only when the active provider doesn't own it.
    val finalizedKeys = if (
        !watchProgressRepository.activeProviderOwnsCompletedHistoryProjection()
    ) {
        reconcileFullyWatchedFromLocalItems(
            initializedWatchedKeys,
            items,
            allSeriesItemsByKey.values
        )
    } else {
        initializedWatchedKeys
    }
    // Example: content key a maps to item x, so a is true only if x is in finalizedKeys.
    val seriesWatchedByState = buildMap<String, Boolean> {
        for ((contentKey, itemKey) in allSeriesItemsByKey) {
            put(contentKey, finalizedKeys.contains(itemKey))
        }
    }
    _uiState.update { state ->
        val filtered = state.movieWatchedStatus.filterKeys { it !in allSeriesItemsByKey.keys }
        val merged = filtered + seriesWatchedByState
        if (state.movieWatchedStatus == merged) state else state.copy(movieWatchedStatus = merged)
    }
}
