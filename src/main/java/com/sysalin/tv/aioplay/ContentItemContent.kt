/*
 * Renders one cell of a lazy grid as a content card, with its click wired to onItem and its focus
 * reported to the shared focusZone. The grid calls it with an index into items. The cell whose id
 * equals the first id in state.items also gets firstContentFocus, so focus can be moved into the
 * grid from outside.
 */
package com.sysalin.tv.aioplay

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged

internal class ContentItemContent(
    private val items: List<AioPlayItem>,
    private val posterMode: Boolean,
    private val onItem: (AioPlayItem) -> Unit,
    private val state: AioPlayUiState,
    private val firstContentFocus: FocusRequester,
    private val focusZone: MutableState<AioPlayHomeFocusZone>
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyGridItemScope, index: Int) {
        // The index must lie within items, or the list lookup throws.
        val itemData = items[index]
        val onItemLambda = onItem
        val stableItemData = itemData
        // Remembered per callback and item pair, so the same click action object is kept across
        // recompositions until either one changes.
        val itemClickAction =
            androidx.compose.runtime.remember(onItemLambda, stableItemData) { ItemClickAction(onItemLambda, stableItemData) }
        val imdbId = itemData.id
        // Null when the state has no items, and then no cell gets the requester. The compared list
        // is state.items, not this cell's items list.
        val firstLoadedItemId = state.items.firstOrNull()?.id
        val baseModifier = Modifier
        val firstContentFocusModifier =
            (if (imdbId == firstLoadedItemId) Modifier.focusRequester(firstContentFocus) else Modifier)
        // Remembered with no keys, so the handler keeps the focusZone it was first built with.
        val contentFocusHandler = androidx.compose.runtime.remember { ContentFocusHandler(focusZone) }
        val itemModifier =
            (baseModifier.then(firstContentFocusModifier)).onFocusChanged(contentFocusHandler)
        AioPlayContentCard(
            item = itemData,
            poster = posterMode,
            onClick = itemClickAction,
            modifier = itemModifier
        )
    }
}
