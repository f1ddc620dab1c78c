/*
 * Orders watch progress by last-watched value, newest first, by swapping the arguments passed to
 * compareValues.
 */
package com.sysalin.tv.ui.screens.detail

import com.sysalin.tv.domain.model.WatchProgress

internal class LastWatchedDescendingComparator : Comparator<WatchProgress> {
        override fun compare(a: WatchProgress, b: WatchProgress): Int {
            return compareValues(b.lastWatched, a.lastWatched)
        }
    }
