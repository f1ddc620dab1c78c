/*
 * Orders library entries ascending by titleSortKey of the name, using the id instead when the name
 * is blank or empty.
 */
package com.sysalin.tv.ui.screens.library

import com.sysalin.tv.domain.model.LibraryEntry

import java.util.Comparator

import kotlin.comparisons.compareValues

internal class EntryTitleComparator : Comparator<LibraryEntry> {
    override fun compare(a: LibraryEntry, b: LibraryEntry): Int {
        return compareValues(
            titleSortKey(a.name.ifBlank { a.id }),
            titleSortKey(b.name.ifBlank { b.id }),
        )
    }
}
