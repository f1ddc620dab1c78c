/*
 * Orders watch progress by the base comparator first, and only on a tie by season descending; a
 * missing season counts as 0.
 */
package com.sysalin.tv.ui.screens.detail

import com.sysalin.tv.domain.model.WatchProgress

internal class SeasonDescendingComparator(private val base: Comparator<WatchProgress>) :
        Comparator<WatchProgress> {
        override fun compare(a: WatchProgress, b: WatchProgress): Int {
            return base.compare(a, b)
                .takeIf { it != 0 }
                ?: compareValues(b.season ?: 0, a.season ?: 0)
        }
    }
