/*
 * Long-press handler for a content grid cell that passes the item and its addon base URL to the
 * callback, and it throws ClassCastException for other kinds.
 */
package com.sysalin.tv.ui.screens.home

import com.sysalin.tv.domain.model.MetaPreview

internal class GridHomeContentItemLongPress(private val onCatalogItemLongPress: (MetaPreview, String) -> Unit, private val gridItem: GridItem) : () -> Unit {
    override fun invoke() = onCatalogItemLongPress((gridItem as GridItem.Content).item,
                            gridItem.addonBaseUrl)
}
