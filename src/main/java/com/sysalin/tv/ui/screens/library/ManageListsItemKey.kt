/*
 * Turns a per-tab key lambda into an index-based lookup over items, for list item keys.
 */
package com.sysalin.tv.ui.screens.library

import com.sysalin.tv.domain.model.LibraryListTab

internal class ManageListsItemKey(
    private val key: (LibraryListTab) -> Any,
    private val items: List<LibraryListTab>
) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
