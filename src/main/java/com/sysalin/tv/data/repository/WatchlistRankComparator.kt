/*
 * Orders entries by ascending traktRank, treating a missing rank as Int.MAX_VALUE so unranked
 * entries sort last.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.domain.model.LibraryEntry

internal class WatchlistRankComparator : Comparator<LibraryEntry> {
    override fun compare(a: LibraryEntry, b: LibraryEntry): Int {
        val aRank = a.traktRank ?: Int.MAX_VALUE
        val bRank = b.traktRank ?: Int.MAX_VALUE
        return aRank.compareTo(bRank)
    }
}
