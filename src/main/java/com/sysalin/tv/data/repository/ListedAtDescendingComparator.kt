/*
 * Orders library entries by listedAt, latest first, by passing right before left to compareValues.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.domain.model.LibraryEntry

internal class ListedAtDescendingComparator : Comparator<LibraryEntry> {
    override fun compare(left: LibraryEntry, right: LibraryEntry): Int =
        compareValues(right.listedAt, left.listedAt)
}
