/*
 * Wraps a comparator and breaks its ties by priority in ascending order, so a smaller priority
 * value sorts first.
 */
package com.sysalin.tv.data.trailer

import kotlin.comparisons.compareValues

internal class ThenByPriorityComparator(private val comparator: Comparator<StreamCandidate>) : Comparator<StreamCandidate> {
    override fun compare(a: StreamCandidate, b: StreamCandidate): Int {
        val baseResult = comparator.compare(a, b)
        if (baseResult != 0) return baseResult
        return compareValues(a.priority, b.priority)
    }
}
