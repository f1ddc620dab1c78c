/*
 * Orders WatchProgress by lastWatched descending, e.g. 9 before 5; swapping the compareValues
 * arguments also places null timestamps after all others.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.domain.model.WatchProgress

import java.util.Comparator

import kotlin.comparisons.compareValues

class LastWatchedDescendingComparator2<T> : Comparator<WatchProgress> {

    override fun compare(a: WatchProgress, b: WatchProgress): Int = compareValues(b.lastWatched, a.lastWatched)
}
