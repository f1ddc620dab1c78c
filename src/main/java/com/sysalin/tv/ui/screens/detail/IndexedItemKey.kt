/*
 * Turns a key function that takes an index and a member into an index-only lookup that reads the
 * member at that index.
 */
package com.sysalin.tv.ui.screens.detail

import com.sysalin.tv.domain.model.MetaCastMember

class IndexedItemKey(
    private val key: (Int, MetaCastMember) -> Any,
    private val items: List<MetaCastMember>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
