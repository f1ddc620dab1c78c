/*
 * Falls back to ascending season, null counted as 0, only when the wrapped comparator returns 0;
 * for example seasons null and 1 order the null one first.
 */
package com.sysalin.tv.data.local

import com.sysalin.tv.domain.model.WatchProgress

class SeasonTieBreakComparator(
    private val comparator: Comparator<WatchProgress>
) : Comparator<WatchProgress> {
    override fun compare(left: WatchProgress, right: WatchProgress): Int {
        val baseOrder = comparator.compare(left, right)
        if (baseOrder != 0) return baseOrder
        return compareValues(left.season ?: 0, right.season ?: 0)
    }
}
