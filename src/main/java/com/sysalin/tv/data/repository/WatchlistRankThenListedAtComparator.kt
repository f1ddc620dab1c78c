/*
 * Wraps any comparator and breaks its ties newest listedAt first; with WatchlistRankComparator,
 * for example, two unranked entries fall back to recency.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.domain.model.LibraryEntry

internal class WatchlistRankThenListedAtComparator(
    private val primary: Comparator<LibraryEntry>
) : Comparator<LibraryEntry> {
    override fun compare(a: LibraryEntry, b: LibraryEntry): Int {
        val primaryComparison = primary.compare(a, b)
        if (primaryComparison != 0) return primaryComparison
        return b.listedAt.compareTo(a.listedAt)
    }
}
