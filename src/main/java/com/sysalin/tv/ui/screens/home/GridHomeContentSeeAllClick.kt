/*
 * See-all click handler that passes catalogId, addonId and type, in that order, to the catalog
 * callback, and gridItem must be GridItem.SeeAll.
 */
package com.sysalin.tv.ui.screens.home

internal class GridHomeContentSeeAllClick(private val onNavigateToCatalogSeeAll: (String, String, String) -> Unit, private val gridItem: GridItem) : () -> Unit {
    override fun invoke() = onNavigateToCatalogSeeAll((gridItem as GridItem.SeeAll).catalogId, gridItem.addonId, gridItem.type)
}
