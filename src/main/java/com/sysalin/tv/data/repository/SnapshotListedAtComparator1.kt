/*
 * Orders library entries newest listedAt first by swapping the compared arguments.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.domain.model.LibraryEntry

internal class SnapshotListedAtComparator : Comparator<LibraryEntry> {
    override fun compare(a: LibraryEntry, b: LibraryEntry): Int = b.listedAt.compareTo(a.listedAt)
}
