package com.sysalin.tv.ui.screens.library

// Types missing from typeOrder sort after all listed ones.
internal class TypeOrderComparator(private val typeOrder: List<String>) : Comparator<String> {
    override fun compare(a: String, b: String): Int {
        // Unknown types get index typeOrder.size, e.g. 2 with two listed types, so unknowns tie.
        val ia = typeOrder.indexOf(a).let { if (it < 0) typeOrder.size else it }
        val ib = typeOrder.indexOf(b).let { if (it < 0) typeOrder.size else it }
        return ia.compareTo(ib)
    }
}
