/*
 * Wraps a comparator and breaks its ties by score, highest first.
 */
package com.sysalin.tv.data.trailer

import kotlin.comparisons.compareValues

internal class ThenByScoreDescendingComparator(private val comparator: Comparator<StreamCandidate>) : Comparator<StreamCandidate> {
    override fun compare(a: StreamCandidate, b: StreamCandidate): Int {
        val baseResult = comparator.compare(a, b)
        if (baseResult != 0) return baseResult
        // The arguments are swapped to give descending order: scores 5 and 3 give a negative
        // result, so 5 sorts first.
        return compareValues(b.score, a.score)
    }
}
