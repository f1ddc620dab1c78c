/*
 * Breaks ties left by the previous comparator, putting results with a higher vote count first and
 * treating a missing count as 0.
 */
package com.sysalin.tv.core.tmdb

import com.sysalin.tv.data.remote.api.TmdbRecommendationResult
import java.util.Comparator

internal class VoteCountDescendingComparator<T>(
    private val previous: Comparator<T>
) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val previousResult = previous.compare(a, b)
        // Vote count is consulted only when the earlier comparators return zero.
        if (previousResult != 0) return previousResult
        val itemA = a as TmdbRecommendationResult
        val itemB = b as TmdbRecommendationResult
        // The arguments are swapped for descending order: a count of 900 sorts before 120.
        return compareValues(itemB.voteCount ?: 0, itemA.voteCount ?: 0)
    }
}
