/*
 * Decorates a base comparator: only when it reports a tie are entries ordered by ascending
 * episode, with a null episode counted as 0.
 */
package com.sysalin.tv.data.local

import com.sysalin.tv.domain.model.WatchProgress

class EpisodeTieBreakComparator(
    private val comparator: Comparator<WatchProgress>
) : Comparator<WatchProgress> {
    override fun compare(left: WatchProgress, right: WatchProgress): Int {
        val baseOrder = comparator.compare(left, right)
        if (baseOrder != 0) return baseOrder
        return compareValues(left.episode ?: 0, right.episode ?: 0)
    }
}
