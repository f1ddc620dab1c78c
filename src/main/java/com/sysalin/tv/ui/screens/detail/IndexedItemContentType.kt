package com.sysalin.tv.ui.screens.detail

import com.sysalin.tv.domain.model.MetaCastMember

class IndexedItemContentType(
    private val items: List<MetaCastMember>,
) : (Int) -> Any? {
    // Items share no content type; the lookup only touches the item at the index.
    override fun invoke(index: Int): Any? {
        // An index outside items still throws, although the result is always null.
        items[index]
        return null
    }
}
