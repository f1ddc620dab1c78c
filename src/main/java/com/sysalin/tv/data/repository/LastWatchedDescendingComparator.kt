/*
 * Orders watch progress most recently watched first by comparing lastWatched with the arguments
 * swapped.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.domain.model.WatchProgress

internal class LastWatchedDescendingComparator : Comparator<WatchProgress> {
    override fun compare(a: WatchProgress, b: WatchProgress): Int =
        b.lastWatched.compareTo(a.lastWatched)
}
