/*
 * Orders library entries descending by titleSortKey of the name, or of the id when the name is
 * blank, by swapping the arguments.
 */
package com.sysalin.tv.ui.screens.library

import com.sysalin.tv.domain.model.LibraryEntry

import java.util.Comparator

import kotlin.comparisons.compareValues

internal class EntryTitleDescendingComparator : Comparator<LibraryEntry> {
    override fun compare(a: LibraryEntry, b: LibraryEntry): Int {
        return compareValues(
            titleSortKey(b.name.ifBlank { b.id }),
            titleSortKey(a.name.ifBlank { a.id }),
        )
    }
}
