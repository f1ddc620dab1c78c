/*
 * Orders pairs by their first element only, so equal firsts compare as 0.
 */
package com.sysalin.tv.data.repository

class PairFirstComparator<T : Comparable<T>> : Comparator<Pair<T, T>> {
    override fun compare(a: Pair<T, T>, b: Pair<T, T>): Int = compareValues(a.first, b.first)
}
