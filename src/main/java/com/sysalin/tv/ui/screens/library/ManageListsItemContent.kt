/*
 * Draws one list tab as a panel row in a lazy list. It looks the tab up by index and marks it as
 * selected when its key equals selectedKey.
 */
package com.sysalin.tv.ui.screens.library

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import com.sysalin.tv.domain.model.LibraryListTab
import com.sysalin.tv.domain.model.localizedTitle
import com.sysalin.tv.ui.components.PlayerPanelRow

internal class ManageListsItemContent(
    private val items: List<LibraryListTab>,
    private val selectedKey: String?,
    private val pending: Boolean,
    private val onSelect: (String) -> Unit,
    private val personalTabs: List<LibraryListTab>,
    private val firstFocusRequester: FocusRequester
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val tab = items[index]
        val selected = tab.key == selectedKey
        val title = tab.localizedTitle()
        PlayerPanelRow(
            title = title,
            selected = selected,
            onClick = { if (!pending) onSelect(tab.key) },
            focusRequester = if (tab.key == personalTabs.firstOrNull()?.key) firstFocusRequester else null
        )
    }
}
