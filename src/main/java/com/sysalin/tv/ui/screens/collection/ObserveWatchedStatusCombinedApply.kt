/*
 * Builds a per-item watched map keyed by homeItemStatusKey from the movie and show watched-ID
 * sets. It stores the map in the UI state only when it changed, then rebuilds the follow layout.
 */
package com.sysalin.tv.ui.screens.collection

import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.ui.screens.home.homeItemStatusKey
import kotlinx.coroutines.flow.update

internal fun FolderDetailViewModel.applyWatchedStatus(
    triple: Triple<Set<String>, Set<String>, List<MetaPreview>>
) {
    val (movieWatched, showWatched, allItems) = triple
    val newStatus = allItems.associate { item ->
        val key = homeItemStatusKey(item.id, item.apiType)
        // Movies are checked against movieWatched, "series" and "tv" against showWatched, and any
        // other apiType counts as unwatched.
        val isWatched = when (item.apiType) {
            "movie" -> item.id in movieWatched
            "series", "tv" -> item.id in showWatched
            else -> false
        }
        key to isWatched
    }
    _uiState.update { state ->
        if (state.movieWatchedStatus == newStatus) {
            state
        } else {
            state.copy(movieWatchedStatus = newStatus)
        }
    }
    rebuildFollowLayoutState()
}
