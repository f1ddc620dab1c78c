/*
 * Renders one chip per label/value pair for a lazy list; clicking a chip sends its value, not its
 * label, to onSelect.
 */
package com.sysalin.tv.ui.screens.collection

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class TmdbQuickChipItem(
    private val items: List<Pair<String, String>>,
    private val onSelect: (String) -> Unit
) {
    @Composable
    fun LazyItemScope.Item(index: Int) {
        val (label, value) = items[index]
        TmdbChoiceButton(
            label = label,
            selected = false,
            onClick = remember(onSelect, value) {
                { onSelect(value) }
            }
        )
    }
}
