/*
 * Asks the adjacent-row focus callback for the row one index below; bounds are left to the
 * callback.
 */
package com.sysalin.tv.ui.screens.home

internal class FocusRowBelow(
    private val focusAdjacentRow: (Int) -> Unit,
    private val rowIndex: Int,
) : () -> Unit {
    override fun invoke() {
        focusAdjacentRow(rowIndex + 1)
    }
}
