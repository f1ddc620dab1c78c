/*
 * Supplies a content type for each catalog row index, and every index gets the same constant
 * value.
 */
package com.sysalin.tv.ui.screens.search

import com.sysalin.tv.domain.model.CatalogRow

internal class CatalogRowContentType(
    private val items: List<CatalogRow>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        val row = items[index]
        return "catalog_row"
    }
}
