/*
 * Compares by lastWatched with b before a, giving newest first, e.g. 9 before 5, and null
 * timestamps at the end.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.domain.model.WatchProgress

import java.util.Comparator

import kotlin.comparisons.compareValues

class LastWatchedDescendingComparator3<T> : Comparator<WatchProgress> {

    override fun compare(a: WatchProgress, b: WatchProgress): Int = compareValues(b.lastWatched, a.lastWatched)
}
