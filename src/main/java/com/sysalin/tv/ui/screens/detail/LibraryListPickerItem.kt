/*
 * Draws the row at index in a picker of library lists. The label and selected state show whether
 * the list contains the item, and a click toggles that list by key unless a change is still
 * pending.
 */
package com.sysalin.tv.ui.screens.detail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import com.sysalin.tv.domain.model.LibraryListTab
import com.sysalin.tv.domain.model.localizedTitle
import com.sysalin.tv.ui.components.PlayerPanelRow

@Composable
fun LibraryListPickerItem(
    scope: LazyItemScope,
    index: Int,
    items: List<LibraryListTab>,
    membership: Map<String, Boolean>,
    isPending: Boolean,
    onToggle: (String) -> Unit,
    tabs: List<LibraryListTab>,
    primaryFocusRequester: FocusRequester,
) {
    with(scope) {
        val tab = items[index]
        // A key missing from membership, or mapped to false, counts as not a member.
        val isMember = membership[tab.key] == true
        val label = if (isMember) "✓ ${tab.localizedTitle()}" else tab.localizedTitle()
        // Only the row whose key matches the first entry of tabs gets the primary focus requester,
        // and an empty tabs list gives no row focus.
        val shouldAutoFocus = tab.key == tabs.firstOrNull()?.key

        PlayerPanelRow(
            title = label,
            selected = isMember,
            onClick = { if (!isPending) onToggle(tab.key) },
            focusRequester = if (shouldAutoFocus) primaryFocusRequester else null,
        )
    }
}
