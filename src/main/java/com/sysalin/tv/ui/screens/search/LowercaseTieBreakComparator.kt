/*
 * Orders strings by the wrapped comparator and breaks its ties by comparing lowercased text.
 */
package com.sysalin.tv.ui.screens.search

class LowercaseTieBreakComparator(
    private val previous: Comparator<String>,
) : Comparator<String> {
    override fun compare(a: String, b: String): Int {
        val primary = previous.compare(a, b)
        return if (primary != 0) primary else compareValues(a.lowercase(), b.lowercase())
    }
}
