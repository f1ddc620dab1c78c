/*
 * When the effect is disposed, it takes a snapshot and passes it to onSaveFocusState: the column's
 * scroll position, the focused row key, each row's focused item id and each row's first visible
 * index.
 */
package com.sysalin.tv.ui.screens.collection

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import com.sysalin.tv.ui.screens.home.key

private class RowsContentFocusSaver(
    private val currentFocusedRowKey: MutableState<String?>,
    private val sourceTabs: List<FolderTab>,
    private val onSaveFocusState: (Int, Int, String?, Map<String, String>, Map<String, Int>, Int, Int) -> Unit,
    private val columnListState: LazyListState,
    private val rowStates: Map<String, LazyListState>,
    private val rowFocusedItemIndex: Map<String, Int>,
) : DisposableEffectResult {
    override fun dispose() {
        val rowKey = currentFocusedRowKey.value
        // Collect per-row focused item IDs
        val perRowFocusedIdMap = mutableMapOf<String, String>()
        // Tabs without a catalog row are skipped. A row with no recorded focus index falls back to
        // index 0.
        for (tab in sourceTabs) {
            val row = tab.catalogRow ?: continue
            val rk = row.key()
            val focusedIdx = rowFocusedItemIndex[rk] ?: 0
            val focusedItem = row.items.getOrNull(focusedIdx)
            // An index past the end of the row's items still records an entry, with an empty id.
            perRowFocusedIdMap[rk] = focusedItem?.id ?: ""
        }
        // Arguments follow the callback's positional order, and the last two are always -1 and 0.
        onSaveFocusState(
            columnListState.firstVisibleItemIndex,
            columnListState.firstVisibleItemScrollOffset,
            rowKey,
            perRowFocusedIdMap,
            rowStates.mapValues { (_, state) -> state.firstVisibleItemIndex },
            -1,
            0,
        )
    }
}
