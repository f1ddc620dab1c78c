/*
 * Wraps a comparator and breaks its ties by hasN, placing candidates without it before those with
 * it.
 */
package com.sysalin.tv.data.trailer

import kotlin.comparisons.compareValues

internal class ThenByHasNComparator(private val comparator: Comparator<StreamCandidate>) : Comparator<StreamCandidate> {
    override fun compare(a: StreamCandidate, b: StreamCandidate): Int {
        val baseResult = comparator.compare(a, b)
        if (baseResult != 0) return baseResult
        return compareValues(if (a.hasN) 1 else 0, if (b.hasN) 1 else 0)
    }
}
