/*
 * Renders one grid cell as a ContentCard for items[index] and wires up its focus requester, its
 * watched flag and its focus, long-press and click callbacks. The shared lastFocusedItemKey state
 * records which cell last gained focus or was long-pressed.
 */
package com.sysalin.tv.ui.screens.collection

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.ui.components.ContentCard
import com.sysalin.tv.ui.components.PosterCardStyle
import com.sysalin.tv.ui.screens.home.HeroBackdropState

internal class TabbedGridItemContent(
    private val items: List<MetaPreview>,
    private val itemFocusRequesters: MutableMap<String, FocusRequester>,
    private val isItemWatched: (MetaPreview) -> Boolean,
    private val posterCardStyle: PosterCardStyle,
    private val lastFocusedItemKey: MutableState<String?>,
    private val onItemLongPress: (MetaPreview, String) -> Unit,
    private val currentTab: FolderTab,
    private val onNavigateToDetail: (String, String, String) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        val item = items[index]
        // The index is part of the key, so items with the same id get separate entries; for
        // example, id "a" at index 3 gives "a_3".
        val itemKey = "${item.id}_$index"
        // Requesters are cached in the caller's map, so a cell keeps the same requester across
        // recompositions.
        val focusRequester = itemFocusRequesters.getOrPut(itemKey) { FocusRequester() }
        val watched = isItemWatched(item)
        ContentCard(
            item = item,
            focusRequester = focusRequester,
            posterCardStyle = posterCardStyle,
            isWatched = watched,
            onFocused = remember(lastFocusedItemKey, itemKey) { { _: MetaPreview -> lastFocusedItemKey.value = itemKey } },
            onLongPress = remember(lastFocusedItemKey, itemKey, onItemLongPress, item, currentTab) {
                {
                    lastFocusedItemKey.value = itemKey
                    // Requires the current tab to have a catalog row, whose addon base URL is
                    // passed along with the item.
                    onItemLongPress(item, currentTab.catalogRow!!.addonBaseUrl)
                }
            },
            onClick = remember(item, onNavigateToDetail, currentTab) {
                {
                    // The item's background goes to HeroBackdropState before navigation starts.
                    HeroBackdropState.update(item.background)
                    onNavigateToDetail(item.id, item.apiType, currentTab.catalogRow!!.addonBaseUrl)
                }
            },
        )
    }
}
