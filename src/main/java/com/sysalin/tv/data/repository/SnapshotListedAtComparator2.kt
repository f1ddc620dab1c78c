/*
 * Same newest-first listedAt ordering as SnapshotListedAtComparator, in a separate class.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.domain.model.LibraryEntry

internal class SnapshotListedAtComparator2 : Comparator<LibraryEntry> {
    override fun compare(a: LibraryEntry, b: LibraryEntry): Int = b.listedAt.compareTo(a.listedAt)
}
