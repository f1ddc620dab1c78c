/*
 * Orders library entries descending by listedAt by swapping the arguments; if that field is
 * nullable, null values come last.
 */
package com.sysalin.tv.ui.screens.library

import com.sysalin.tv.domain.model.LibraryEntry

import java.util.Comparator

import kotlin.comparisons.compareValues

internal class ListedAtDescendingComparator : Comparator<LibraryEntry> {
    override fun compare(a: LibraryEntry, b: LibraryEntry): Int {
        return compareValues(b.listedAt, a.listedAt)
    }
}
