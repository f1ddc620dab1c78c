/*
 * Focus handler that only records the cell's key as the last focused grid item and reports neither
 * a row nor an item.
 */
package com.sysalin.tv.ui.screens.home

import androidx.compose.runtime.MutableState

internal class GridHomeContentItemFocusKey(
    private val lastFocusedGridItemKey: MutableState<String?>,
    private val itemKey: String,
) : () -> Unit {
    override fun invoke() { lastFocusedGridItemKey.value = itemKey }
}
