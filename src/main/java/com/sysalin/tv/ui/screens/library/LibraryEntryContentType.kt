/*
 * Exposes a per-entry content type function to a lazy grid by index, reading items[index].
 */
package com.sysalin.tv.ui.screens.library

import com.sysalin.tv.domain.model.LibraryEntry

class LibraryEntryContentType(
    private val contentType: (LibraryEntry) -> Any?,
    private val items: List<LibraryEntry>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}
