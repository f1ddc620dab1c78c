/*
 * Draws one card of a horizontal rail for a lazy list index, choosing the card's focus requester
 * and whether it is shown as watched. Focus restore works by giving the item whose id equals
 * restoreItemId the shared restore requester. When that card gains focus with a positive token,
 * the pending flag is cleared and the handler runs.
 */
package com.sysalin.tv.ui.screens.tmdb

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import com.sysalin.tv.core.tmdb.TmdbEntityMediaType
import com.sysalin.tv.core.tmdb.TmdbEntityRail
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.ui.components.GridContentCard
import com.sysalin.tv.ui.components.PosterCardStyle

internal class EntityRailRowItemContent(
    private val items: List<MetaPreview>,
    private val restoreItemId: String?,
    private val restoreFocusRequester: FocusRequester,
    private val firstItemFocusRequester: FocusRequester,
    private val itemFocusRequesters: MutableMap<Int, FocusRequester>,
    private val rail: TmdbEntityRail,
    private val watchedSeriesIds: Set<String>,
    private val watchedMovieIds: Set<String>,
    private val onItemClick: (MetaPreview) -> Unit,
    private val posterCardStyle: PosterCardStyle,
    private val onItemLongPress: (MetaPreview) -> Unit,
    private val onFocusedItemIndexChanged: (Int) -> Unit,
    private val restoreFocusToken: Int,
    private val restorePending: MutableState<Boolean>,
    private val onRestoreFocusHandled: () -> Unit
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {

        // The index must lie within items, or the list lookup throws.
        val item = items[index]

        val isRestoreTarget = item.id == restoreItemId

        // The restore target wins over index 0, so a first item that is also the restore target
        // gets restoreFocusRequester. Other indices get a requester created on first use and
        // cached in the shared map, so an index keeps the same requester across recompositions.
        val focusRequester = when {
            isRestoreTarget -> restoreFocusRequester
            index == 0 -> firstItemFocusRequester
            else -> itemFocusRequesters.getOrPut(index) { FocusRequester() }
        }

        // Any media type other than TV is checked against the movie ids.
        val isWatched =
            if (rail.mediaType == TmdbEntityMediaType.TV)
                watchedSeriesIds.contains(item.id)
            else
                watchedMovieIds.contains(item.id)

        GridContentCard(
            item = item,
            onClick = { onItemClick(item) },
            posterCardStyle = posterCardStyle,
            showLabel = true,
            isWatched = isWatched,
            focusRequester = focusRequester,
            onLongPress = { onItemLongPress(item) },
            onFocused = {
                onFocusedItemIndexChanged(index)
                if (isRestoreTarget && restoreFocusToken > 0) {
                    // With a token of 0 or less, focusing the target only reports its index and
                    // leaves the restore state alone.
                    restorePending.value = false
                    onRestoreFocusHandled()
                }
            })

    }

}
