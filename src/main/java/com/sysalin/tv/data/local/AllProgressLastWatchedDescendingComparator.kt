/*
 * Orders WatchProgress entries newest lastWatched first by passing the arguments to compareValues
 * in swapped order.
 */
package com.sysalin.tv.data.local

import com.sysalin.tv.domain.model.WatchProgress

class AllProgressLastWatchedDescendingComparator : Comparator<WatchProgress> {
    override fun compare(left: WatchProgress, right: WatchProgress): Int {
        return compareValues(right.lastWatched, left.lastWatched)
    }
}
