package com.sysalin.tv.core.assessment

import kotlin.Pair

/**
 * Orders (width, height) resolutions by pixel area, largest first.
 */
class ResolutionAreaDescendingComparator<T> : Comparator<Pair<Int, Int>> {
    override fun compare(a: Pair<Int, Int>, b: Pair<Int, Int>): Int {
        // Long math keeps products like 65536 x 65536 from overflowing Int.
        val areaA = a.first.toLong() * a.second.toLong()
        val areaB = b.first.toLong() * b.second.toLong()
        // Comparing b to a puts larger areas first.
        return areaB.compareTo(areaA)
    }
}
