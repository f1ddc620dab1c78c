/*
 * Puts strings that start with the query, ignoring case, first. queryLower must already be
 * lowercase.
 */
package com.sysalin.tv.ui.screens.search

class QueryPrefixComparator(
    private val queryLower: String,
) : Comparator<String> {
    override fun compare(a: String, b: String): Int {
        val aStarts = a.lowercase().startsWith(queryLower)
        val bStarts = b.lowercase().startsWith(queryLower)
        // Arguments are swapped because false sorts before true.
        return compareValues(bStarts, aStarts)
    }
}
