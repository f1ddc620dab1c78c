/*
 * Orders watch progress by the base comparator first, and only on a tie by episode number
 * ascending, with a missing episode counted as 0.
 */
package com.sysalin.tv.ui.screens.detail

import com.sysalin.tv.domain.model.WatchProgress

internal class EpisodeAscendingComparator(private val base: Comparator<WatchProgress>) :
        Comparator<WatchProgress> {
        override fun compare(a: WatchProgress, b: WatchProgress): Int {
            return base.compare(a, b)
                .takeIf { it != 0 }
                ?: compareValues(a.episode ?: 0, b.episode ?: 0)
        }
    }
