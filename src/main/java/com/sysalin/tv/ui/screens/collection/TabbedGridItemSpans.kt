/*
 * Adapts a span function that needs the item into the grid's span callback by looking up
 * items[index] on each call. An index outside items throws.
 */
package com.sysalin.tv.ui.screens.collection

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.sysalin.tv.domain.model.MetaPreview

internal class TabbedGridItemSpans(
    private val span: (LazyGridItemSpanScope, Int, MetaPreview) -> GridItemSpan,
    private val items: List<MetaPreview>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        span(scope, index, items[index])
}
