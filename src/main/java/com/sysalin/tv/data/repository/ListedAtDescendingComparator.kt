package com.sysalin.tv.data.repository

import com.sysalin.tv.domain.model.LibraryEntry

private class ListedAtDescendingComparator : Comparator<LibraryEntry> {
    override fun compare(left: LibraryEntry, right: LibraryEntry): Int =
        compareValues(right.listedAt, left.listedAt)
}
