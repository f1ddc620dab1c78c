/*
 * Wraps a per-item span function so a lazy grid can ask for spans by index; the span scope is
 * passed through unchanged.
 */
package com.sysalin.tv.ui.screens.library

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.sysalin.tv.core.cloud.CloudLibraryItem

class CloudLibraryItemSpan(
    private val span: (LazyGridItemSpanScope, CloudLibraryItem) -> GridItemSpan,
    private val items: List<CloudLibraryItem>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        return span.invoke(scope, items[index])
    }
}
