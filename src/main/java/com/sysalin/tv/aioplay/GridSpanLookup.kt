/*
 * Turns an item-based span function into the index-based form a lazy grid uses. It passes the span
 * scope through unchanged and swaps the index for items[index]. An index outside items throws.
 */
package com.sysalin.tv.aioplay

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal class GridSpanLookup(
    private val span: (LazyGridItemSpanScope, AioPlayItem) -> GridItemSpan,
    private val items: List<AioPlayItem>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(itemScope: LazyGridItemSpanScope, itemIndex: Int): GridItemSpan =
        span(itemScope, items[itemIndex])
}
