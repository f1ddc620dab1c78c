/*
 * Sorts measured passes so the highest Mbps comes first, by comparing the second argument's value
 * against the first's.
 */
package com.sysalin.tv.core.network

import kotlin.comparisons.compareValues

/**
 * Highest measured throughput first.
 */
internal class MbpsDescendingComparator : Comparator<StreamSweepEngine.MeasuredPass> {
    override fun compare(a: StreamSweepEngine.MeasuredPass, b: StreamSweepEngine.MeasuredPass): Int {
        return compareValues(b.mbps, a.mbps)
    }
}
