package com.sysalin.tv.core.network

import kotlin.comparisons.compareValues

/**
 * Orders (parallel connections, chunk size in MB) pairs by projected
 * overhead, lowest first.
 */
internal class OverheadAscendingComparator : Comparator<Pair<Int, Int>> {
    override fun compare(a: Pair<Int, Int>, b: Pair<Int, Int>): Int {
        // Equal overhead compares as 0, so a stable sort keeps ties in input order.
        return compareValues(
            StreamSweepEngine.overheadMb(a.first, a.second),
            StreamSweepEngine.overheadMb(b.first, b.second)
        )
    }
}
