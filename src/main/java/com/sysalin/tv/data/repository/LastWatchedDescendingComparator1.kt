/*
 * Sorts WatchProgress newest lastWatched first, e.g. 9 before 5; because compareValues gets its
 * arguments reversed, null timestamps sort last.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.domain.model.WatchProgress

import java.util.Comparator

import kotlin.comparisons.compareValues

class LastWatchedDescendingComparator1<T> : Comparator<WatchProgress> {

    override fun compare(a: WatchProgress, b: WatchProgress): Int = compareValues(b.lastWatched, a.lastWatched)
}
