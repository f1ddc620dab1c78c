/*
 * Defers to thenBy; on a tie, names go through the given String comparator, and a blank name is
 * swapped for the entry's id.
 */
package com.sysalin.tv.ui.screens.library

import com.sysalin.tv.domain.model.LibraryEntry

class LibraryViewModelWithVisibleItemsThenBy5<T>(
val thenBy: Comparator<T>,
val comparator: Comparator<String>,
) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val diff = thenBy.compare(a, b)
        if (diff != 0) return diff
        // For example, blank-named "tt3" against "Zodiac" compares "tt3" to "Zodiac" and comes
        // first.
        val aName = (a as LibraryEntry).name.let { 
        if (it.isBlank()) a.id else it
        }
        val bName = (b as LibraryEntry).name.let { 
        if (it.isBlank()) b.id else it
        }
        return comparator.compare(aName, bName)
    }
}
