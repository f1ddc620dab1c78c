/*
 * Renders one row of a list picker inside a lazy list, showing whether the item belongs to each
 * library list tab and passing taps on as toggles by tab key.
 */
package com.sysalin.tv.ui.screens.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import com.sysalin.tv.domain.model.LibraryListTab
import com.sysalin.tv.domain.model.localizedTitle
import com.sysalin.tv.ui.components.PlayerPanelRow

class LibraryListPickerItemContent(
    private val items: List<LibraryListTab>,
    private val membership: Map<String, Boolean>,
    private val isPending: Boolean,
    private val onToggle: (String) -> Unit,
    private val tabs: List<LibraryListTab>,
    private val primaryFocusRequester: FocusRequester
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
            // index must lie within items, while the focus check below matches by key against
            // tabs, a separate list.
            val tab = items[index]
            // A key missing from membership counts as not a member, the same as false.
            val isMember = membership[tab.key] == true
            // remember is keyed on isPending, so the click lambda is rebuilt when pending changes,
            // and clicks do nothing while a change is pending.
            PlayerPanelRow(
                title = if (isMember) "\u2713 ${tab.localizedTitle()}" else tab.localizedTitle(),
                selected = isMember,
                onClick = remember(isPending, onToggle, tab) {
                    { if (!isPending) onToggle(tab.key) }
                },
                // Only the first tab receives the initial focus
                focusRequester = primaryFocusRequester.takeIf { tab.key == tabs.firstOrNull()?.key }
            )
    }
}
