/*
 * Renders one rail of a TMDB entity browse list by passing that rail's state and callbacks to
 * EntityRailRow. Per-rail state is keyed by media type and rail type, and the scroll state and
 * focus requesters are created on first render and stored in the caller's mutable maps, so they
 * are reused on later recompositions. The first rail may request initial focus, but only until
 * that has been requested and while no restore item is pending. A pending restore item and its
 * token reach only the rail the restore targets.
 */
package com.sysalin.tv.ui.screens.tmdb

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListPrefetchStrategy
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import com.sysalin.tv.core.tmdb.TmdbEntityRail
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.ui.components.PosterCardStyle

internal class TmdbEntityBrowseRailItem(
    private val items: List<TmdbEntityRail>,
    private val focusedItemIndexByRail: Map<String, Int>,
    private val firstCardFocusRequester: FocusRequester,
    private val railListStates: MutableMap<String, LazyListState>,
    private val railFocusRequesters: MutableMap<String, MutableMap<String, FocusRequester>>,
    private val posterCardStyle: PosterCardStyle,
    private val watchedMovieIds: Set<String>,
    private val watchedSeriesIds: Set<String>,
    private val initialFocusRequested: MutableState<Boolean>,
    private val pendingRestoreItemId: MutableState<String?>,
    private val pendingRestoreRailKey: MutableState<String?>,
    private val onNavigateToDetail: (String, String, String?) -> Unit,
    private val onItemLongPress: (MetaPreview) -> Unit,
    private val onLoadMoreRail: (TmdbEntityRail, Boolean) -> Unit,
    private val restoreFocusToken: MutableIntState
) {
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val rail = items[index]
        // For example, a media type value "a" and rail type value "b" give the key "a_b", which
        // indexes all three per-rail maps.
        val railKey = rail.mediaType.value.plus("_").plus(rail.railType.value)
        // Without a recorded focus position, the rail starts at its first card for both scroll
        // position and initial focus.
        val railFocusedIndex = focusedItemIndexByRail[railKey] ?: 0
        // Read once so both restore arguments below are decided from the same value.
        val pendingRestoreRailKeySnapshot = pendingRestoreRailKey.value
        // A pending restore applies to every rail when no rail key is set, otherwise only to the matching rail.
        val restoreControlsCard =
            pendingRestoreRailKeySnapshot == null || pendingRestoreRailKeySnapshot == railKey

        // Rails that the restore does not target get a null restore item and a token of 0, so they
        // do not react to another rail's restore.
        EntityRailRow(
            rail = rail,
            firstCardFocusRequester = if (index == 0) firstCardFocusRequester else null,
            requestInitialFocus = index == 0 &&
                !initialFocusRequested.value &&
                pendingRestoreItemId.value == null,
            listState = railListStates.getOrPut(railKey) {
                // This runs only when the key has no state yet, so the focused index seeds the
                // scroll position only on first creation and is ignored afterwards.
                LazyListState(
                    firstVisibleItemIndex = railFocusedIndex,
                    prefetchStrategy = LazyListPrefetchStrategy(2)
                )
            },
            focusRequesters = railFocusRequesters.getOrPut(railKey) { mutableMapOf() },
            cardInitialFocusIndex = railFocusedIndex,
            posterCardStyle = posterCardStyle,
            watchedMovieIds = watchedMovieIds,
            watchedSeriesIds = watchedSeriesIds,
            pendingRestoreItemId = if (restoreControlsCard) pendingRestoreItemId.value else null,
            restoreFocusToken = if (restoreControlsCard) restoreFocusToken.intValue else 0,
            onInitialFocusConfirmed = remember(initialFocusRequested) {
                initialFocusCallback(initialFocusRequested)
            },
            onPendingRestoreConsumed = remember(pendingRestoreItemId, pendingRestoreRailKey) {
                pendingRestoreCallback(pendingRestoreItemId, pendingRestoreRailKey)
            },
            onFocusedIndexChanged = remember(railKey) {
                focusedIndexCallback(focusedItemIndexByRail, railKey)
            },
            onNavigateToDetail = remember(pendingRestoreItemId, pendingRestoreRailKey, railKey, onNavigateToDetail) {
                detailNavigationCallback(
                    pendingRestoreItemId = pendingRestoreItemId,
                    pendingRestoreRailKey = pendingRestoreRailKey,
                    railKey = railKey,
                    onNavigateToDetail = onNavigateToDetail
                )
            },
            onLongPress = onItemLongPress,
            onRequestLoadMore = onLoadMoreRail
        )
    }
}
