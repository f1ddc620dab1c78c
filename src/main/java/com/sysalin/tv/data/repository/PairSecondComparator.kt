/*
 * Compares pairs with a given comparator and breaks its ties on the second element, so with
 * PairFirstComparator, (1,5) sorts before (1,7).
 */
package com.sysalin.tv.data.repository

class PairSecondComparator<T : Comparable<T>>(
    private val first: Comparator<Pair<T, T>>
) : Comparator<Pair<T, T>> {
    override fun compare(a: Pair<T, T>, b: Pair<T, T>): Int {
        val result = first.compare(a, b)
        return if (result != 0) result else compareValues(a.second, b.second)
    }
}
