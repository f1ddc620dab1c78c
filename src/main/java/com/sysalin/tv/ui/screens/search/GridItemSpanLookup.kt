/*
 * Turns a span function that needs the item into the (scope, index) span lambda a lazy grid
 * expects, by reading items[index] first and passing it along.
 */
package com.sysalin.tv.ui.screens.search

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.sysalin.tv.domain.model.MetaPreview

internal class GridItemSpanLookup(
    private val span: (LazyGridItemSpanScope, Int, MetaPreview) -> GridItemSpan,
    private val items: List<MetaPreview>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        return span(scope, index, items[index])
    }
}
