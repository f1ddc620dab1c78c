/*
 * Orders pairs by their nullable first element only, placing null before any string.
 */
package com.sysalin.tv.core.sync

import kotlin.comparisons.compareValues

class FeatureSignaturePairComparator<T> : Comparator<Pair<String?, T>> {
    override fun compare(o1: Pair<String?, T>, o2: Pair<String?, T>): Int {
        return compareValues(o1.first, o2.first)
    }
}
