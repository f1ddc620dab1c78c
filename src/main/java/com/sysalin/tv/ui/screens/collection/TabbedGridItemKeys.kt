/*
 * Adapts a key function that takes an index and an item into a key lookup by index over items.
 */
package com.sysalin.tv.ui.screens.collection

import com.sysalin.tv.domain.model.MetaPreview

internal class TabbedGridItemKeys(
    private val key: (index: Int, item: MetaPreview) -> Any,
    private val items: List<MetaPreview>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
