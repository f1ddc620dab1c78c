/*
 * Orders watch progress by season ascending, with a missing season counted as 0, so it sorts
 * before season 1.
 */
package com.sysalin.tv.ui.screens.detail

import com.sysalin.tv.domain.model.WatchProgress

internal class SeasonAscendingComparator : Comparator<WatchProgress> {
        override fun compare(a: WatchProgress, b: WatchProgress): Int {
            return compareValues(a.season ?: 0, b.season ?: 0)
        }
    }
