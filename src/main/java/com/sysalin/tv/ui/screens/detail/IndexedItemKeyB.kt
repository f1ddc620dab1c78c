/*
 * Lets a lazy list ask for keys by index alone by passing the index and the member stored there to
 * key.
 */
package com.sysalin.tv.ui.screens.detail

import com.sysalin.tv.domain.model.MetaCastMember

class IndexedItemKeyB(
    private val key: (Int, MetaCastMember) -> Any,
    private val items: List<MetaCastMember>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
