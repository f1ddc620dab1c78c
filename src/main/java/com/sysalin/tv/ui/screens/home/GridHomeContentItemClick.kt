/*
 * Click handler for a content grid cell that navigates to detail with the item's id, apiType and
 * addon base URL.
 */
package com.sysalin.tv.ui.screens.home

internal class GridHomeContentItemClick(private val onNavigateToDetail: (String, String, String) -> Unit, private val gridItem: GridItem) : () -> Unit {
    /**
     * The cast throws ClassCastException unless gridItem is GridItem.Content.
     */
    override fun invoke() = onNavigateToDetail((gridItem as GridItem.Content).item.id, gridItem.item.apiType,
                            gridItem.addonBaseUrl)
}
