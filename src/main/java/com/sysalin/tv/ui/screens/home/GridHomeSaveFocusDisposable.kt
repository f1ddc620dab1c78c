/*
 * Dispose hook that saves the grid's scroll position and the last focused item key when its effect
 * leaves composition.
 */
package com.sysalin.tv.ui.screens.home

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

internal class GridHomeSaveFocusDisposable(
    private val onSaveGridFocusState: (Int, Int, String?) -> Unit,
    private val gridState: LazyGridState,
    private val lastFocusedGridItemKey: MutableState<String?>,
) : DisposableEffectResult {
    override fun dispose() {
        // The index, offset and key are read only at dispose time, so the latest values are saved,
        // and the key may be null.
        onSaveGridFocusState(
            gridState.firstVisibleItemIndex,
            gridState.firstVisibleItemScrollOffset,
            lastFocusedGridItemKey.value,
        )
    }
}
