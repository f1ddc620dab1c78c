/*
 * When the effect is disposed, it reads the grid's first visible index, its scroll offset and the
 * last focused item key at that moment, and passes them to onSaveFocusState.
 */
package com.sysalin.tv.ui.screens.collection

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

internal class TabbedGridFocusSaver(
    private val onSaveFocusState: (Int, Int, String?) -> Unit,
    private val gridState: LazyGridState,
    private val lastFocusedItemKey: MutableState<String?>,
) : DisposableEffectResult {
    override fun dispose() {
        onSaveFocusState(
            gridState.firstVisibleItemIndex,
            gridState.firstVisibleItemScrollOffset,
            lastFocusedItemKey.value,
        )
    }
}
