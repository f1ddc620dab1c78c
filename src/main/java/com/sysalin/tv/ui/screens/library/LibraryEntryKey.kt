/*
 * Turns a per-entry key function into the index-based key lambda a lazy grid takes.
 */
package com.sysalin.tv.ui.screens.library

import com.sysalin.tv.domain.model.LibraryEntry

class LibraryEntryKey(
    private val key: (LibraryEntry) -> Any,
    private val items: List<LibraryEntry>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key.invoke(items[index])
    }
}
