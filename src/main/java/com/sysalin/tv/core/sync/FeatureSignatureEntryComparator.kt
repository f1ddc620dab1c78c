/*
 * Orders map entries by nullable key alone, with compareValues sorting null keys first.
 */
package com.sysalin.tv.core.sync

import kotlin.comparisons.compareValues

class FeatureSignatureEntryComparator<T> : Comparator<Map.Entry<String?, T>> {
    override fun compare(o1: Map.Entry<String?, T>, o2: Map.Entry<String?, T>): Int {
        return compareValues(o1.key, o2.key)
    }
}
