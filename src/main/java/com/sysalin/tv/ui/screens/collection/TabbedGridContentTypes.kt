/*
 * Supplies a grid content type for each index. Every item maps to null, so all items share one
 * type.
 */
package com.sysalin.tv.ui.screens.collection

import com.sysalin.tv.domain.model.MetaPreview

internal class TabbedGridContentTypes(
    private val items: List<MetaPreview>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
