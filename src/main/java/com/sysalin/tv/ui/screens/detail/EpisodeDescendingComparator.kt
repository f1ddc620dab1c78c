/*
 * Orders watch progress by the base comparator first, and only on a tie by episode descending; a
 * missing episode counts as 0, so it sorts after positive episodes.
 */
package com.sysalin.tv.ui.screens.detail

import com.sysalin.tv.domain.model.WatchProgress

internal class EpisodeDescendingComparator(private val base: Comparator<WatchProgress>) :
        Comparator<WatchProgress> {
        override fun compare(a: WatchProgress, b: WatchProgress): Int {
            return base.compare(a, b)
                .takeIf { it != 0 }
                ?: compareValues(b.episode ?: 0, a.episode ?: 0)
        }
    }
