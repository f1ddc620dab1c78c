/*
 * Focus handler for a content grid cell that first stores the cell's key, then reports the focused
 * row's stable key, then passes on the focused item.
 */
package com.sysalin.tv.ui.screens.home

import androidx.compose.runtime.MutableState
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.catalogRowStableKey

internal class GridHomeContentItemFocus(
    private val lastFocusedGridItemKey: MutableState<String?>,
    private val itemKey: String,
    private val onFocusedRowKeyChanged: (String?) -> Unit,
    private val gridItem: GridItem,
    private val onItemFocus: (MetaPreview) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // The key is stored first so that a later save of grid focus state sees this cell.
        lastFocusedGridItemKey.value = itemKey
        // The row key is built from the addon id, base URL, item type and catalog id, and the cast
        // throws if gridItem is not Content.
        onFocusedRowKeyChanged(catalogRowStableKey(
                    addonId = (gridItem as GridItem.Content).addonId,
                    addonBaseUrl = gridItem.addonBaseUrl,
                    type = gridItem.item.apiType,
                    catalogId = gridItem.catalogId,
                ))
        // The item is passed on only after both keys are updated.
        onItemFocus(gridItem.item)
    }
}
