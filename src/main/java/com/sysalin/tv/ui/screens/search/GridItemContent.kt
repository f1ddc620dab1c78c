/*
 * Renders one poster card for each lazy-grid cell, as the item lambda the grid calls with a cell
 * index. For that index it picks which FocusRequester the card gets, sets the watched badge by
 * checking the item's id against the series or movie id set, and binds the index or item into the
 * click, long-press and focus callbacks. itemFocusRequesters is a caller-owned map that this code
 * fills, one requester per index.
 */
package com.sysalin.tv.ui.screens.search

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.ui.components.GridContentCard
import com.sysalin.tv.ui.components.PosterCardStyle

/**
 * Written as a class that implements the composable (scope, index) lambda type, so the grid can
 * use an instance directly as its item content; index must lie within items.
 */
internal class GridItemContent(
    private val items: List<MetaPreview>,
    private val effectiveShouldRestoreFocusedItem: Boolean,
    private val effectiveFocusedItemIndex: Int,
    private val restoreFocusRequester: FocusRequester,
    private val focusResults: Boolean,
    private val firstItemFocusRequester: FocusRequester,
    private val adaptiveStyle: com.sysalin.tv.ui.components.PosterCardStyle,
    private val onItemClick: (Int, MetaPreview) -> Unit,
    private val onItemLongPress: (MetaPreview) -> Unit,
    private val onItemFocused: (Int) -> Unit,
    private val itemFocusRequesters: MutableMap<Int, FocusRequester>,
    private val watchedSeriesIds: Set<String>,
    private val watchedMovieIds: Set<String>
) : @Composable (androidx.compose.foundation.lazy.grid.LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: androidx.compose.foundation.lazy.grid.LazyGridItemScope,
        index: Int
    ) {
        val item = items[index]
        // getOrPut makes a requester the first time an index is seen and reuses the stored one
        // after that; remember keyed on index re-reads it when a slot shows another index.
        val itemFocusRequester = remember(index) {
            itemFocusRequesters.getOrPut(index) { FocusRequester() }
        }
        // The restored item takes the restore requester; otherwise the first result takes the initial one.
        val firstItemRequester = when {
            // Restore is checked first, so when index 0 is both the restored item and the first
            // result, it gets restoreFocusRequester.
            effectiveShouldRestoreFocusedItem && index == effectiveFocusedItemIndex -> restoreFocusRequester
            focusResults && index == 0 -> firstItemFocusRequester
            else -> itemFocusRequester
        }
        // Types "series" and "tv", in any case, use the series ids; every other type, such as
        // "movie", uses the movie ids.
        val isWatched = if (item.apiType.equals("series", ignoreCase = true) ||
            item.apiType.equals("tv", ignoreCase = true)
        ) {
            item.id in watchedSeriesIds
        } else {
            item.id in watchedMovieIds
        }
        // Each callback is remembered on its inputs, so the card keeps the same lambda until the
        // index, item or callback changes.
        GridContentCard(
            item = item,
            onClick = remember(onItemClick, index, item) {
                { onItemClick(index, item) }
            },
            modifier = Modifier
                .padding(top = 3.dp)
                .width(adaptiveStyle.width),
            posterCardStyle = adaptiveStyle,
            isWatched = isWatched,
            focusRequester = firstItemRequester,
            onLongPress = remember(onItemLongPress, item) {
                { onItemLongPress(item) }
            },
            onFocused = remember(onItemFocused, index) {
                { onItemFocused(index) }
            }
        )
    }
}
