/*
 * Focuses a filter chip by position: 1 with no addon filter, else the addon's index plus 2 (second
 * addon gives 3).
 */
package com.sysalin.tv.ui.screens.stream

internal class ChipFocusRequest(private val selectedAddonFilter: String?, private val orderedAddonNames: List<String>, private val onRequestChipFocus: (Int) -> Unit) : () -> Unit {
    override fun invoke() {
        val position = if (selectedAddonFilter == null) 1
            else orderedAddonNames.indexOf(selectedAddonFilter) + 2
        onRequestChipFocus(position)
    }
}
