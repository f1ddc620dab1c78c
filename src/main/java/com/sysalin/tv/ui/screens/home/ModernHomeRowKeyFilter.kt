/*
 * Acts as a key filter for the home rows that consumes key-down presses which would move focus out
 * of an expanded catalog. These are UP on the first row, DOWN on the last row and, when its flag
 * is set, the start-direction key on item 0. Every rule needs expansion to be enabled and a
 * non-null expanded catalog focus key. The active row, active item and expanded key are read from
 * State on each event. The row list, first row key and layout direction are fixed at construction.
 */
package com.sysalin.tv.ui.screens.home

import androidx.compose.runtime.State
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.LayoutDirection
import com.sysalin.tv.ui.util.StableList

internal class ModernHomeRowKeyFilter(
    private val carouselRows: StableList<HeroCarouselRow>,
    private val effectiveExpandEnabled: Boolean,
    private val expandedCatalogFocusKey: State<String?>,
    private val activeRowKey: State<String?>,
    private val firstRowKey: String?,
    private val layoutDirection: LayoutDirection,
    private val blockLeftOnFirstExpandedItem: Boolean,
    private val activeItemIndex: State<Int>,
) : (KeyEvent) -> Boolean {

    override fun invoke(keyEvent: KeyEvent): Boolean {
        // With an empty row list the last key is null. A null active row key then matches it, so
        // DOWN is consumed while a catalog is expanded.
        val lastRowKey = carouselRows.list.lastOrNull()?.key
        // Block UP on the topmost row while a catalog is expanded.
        if (keyEvent.type == KeyEventType.KeyDown && keyEvent.key == Key.DirectionUp &&
            effectiveExpandEnabled && expandedCatalogFocusKey.value != null &&
            activeRowKey.value == firstRowKey) return true
        // Mirror for DOWN on the last row.
        if (keyEvent.type == KeyEventType.KeyDown && keyEvent.key == Key.DirectionDown &&
            effectiveExpandEnabled && expandedCatalogFocusKey.value != null &&
            activeRowKey.value == lastRowKey) return true
        // Block the start-direction key on the first item of an expanded row.
        val leftKey = if (layoutDirection == LayoutDirection.Rtl) Key.DirectionRight else Key.DirectionLeft
        // This rule applies only when the flag is set. In RTL layouts it consumes DirectionRight
        // instead of DirectionLeft.
        if (blockLeftOnFirstExpandedItem && keyEvent.type == KeyEventType.KeyDown && keyEvent.key == leftKey &&
            effectiveExpandEnabled && expandedCatalogFocusKey.value != null &&
            activeItemIndex.value == 0) return true
        // KeyUp events, other keys and any case where no catalog is expanded are returned
        // unconsumed.
        return false
    }
}
