/*
 * Orders pairs by the severity string in their second element, lowercasing it and looking up its
 * rank in the supplied map.
 */
package com.sysalin.tv.ui.screens.player

internal class SeverityOrderComparator<T>(
    private val severityOrder: Map<String, Int>
) : Comparator<Pair<T, String>> {

    // Severities missing from the map get rank 3.
    override fun compare(
        left: Pair<T, String>,
        right: Pair<T, String>
    ): Int {
        // Lower ranks sort first in an ascending sort, so "HIGH" and "high" share a rank.
        return compareValues(
            severityOrder[left.second.lowercase()] ?: 3,
            severityOrder[right.second.lowercase()] ?: 3
        )
    }
}
