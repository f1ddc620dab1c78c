/*
 * Orders WatchProgress entries by lastWatched ascending, so the oldest comes first.
 */
package com.sysalin.tv.data.local

import com.sysalin.tv.domain.model.WatchProgress

class LastWatchedAscendingComparator : Comparator<WatchProgress> {
    override fun compare(left: WatchProgress, right: WatchProgress): Int {
        return compareValues(left.lastWatched, right.lastWatched)
    }
}
