/*
 * Turns a per-tab content type lambda into an index-based lookup over items; an index outside
 * items throws.
 */
package com.sysalin.tv.ui.screens.library

import com.sysalin.tv.domain.model.LibraryListTab

internal class ManageListsContentType(
    private val contentType: (LibraryListTab) -> Any?,
    private val items: List<LibraryListTab>
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
