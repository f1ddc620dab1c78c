/*
 * Orders entries by ascending traktRank; an entry with no rank is treated as Int.MAX_VALUE, so
 * unranked entries sort last.
 */
package com.sysalin.tv.ui.screens.library

import com.sysalin.tv.domain.model.LibraryEntry

import java.util.Comparator

import kotlin.comparisons.compareValues

internal class TraktRankComparator : Comparator<LibraryEntry> {
    override fun compare(a: LibraryEntry, b: LibraryEntry): Int {
        return compareValues(a.traktRank ?: Int.MAX_VALUE, b.traktRank ?: Int.MAX_VALUE)
    }
}
