/*
 * Adapts a span lambda taking an index and its avatar into the two-argument function a lazy grid
 * uses for spans, looking the avatar up in the held list.
 */
package com.sysalin.tv.ui.components

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.sysalin.tv.data.remote.supabase.AvatarCatalogItem

/** Resolves the grid span of the avatar at the given index. */
class AvatarPickerGridItemSpan(
    private val span: LazyGridItemSpanScope.(index: Int, item: AvatarCatalogItem) -> GridItemSpan,
    private val items: List<AvatarCatalogItem>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(
        scope: LazyGridItemSpanScope,
        index: Int,
    ): GridItemSpan = with(scope) {
        // Index must lie within items.
        span(index, items[index])
    }
}
