/*
 * Defers to thenBy, then compares display names with the given comparator, using the id wherever
 * the name is blank.
 */
package com.sysalin.tv.ui.screens.library

import com.sysalin.tv.domain.model.LibraryEntry

class LibraryViewModelWithVisibleItemsThenBy3<T>(
val thenBy: Comparator<T>,
val comparator: Comparator<String>,
) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val diff = thenBy.compare(a, b)
        if (diff != 0) return diff
        // name is reused for b, so each side's fallback id must be taken right after reading its
        // own name.
        var name = (a as LibraryEntry).name
        val aName = (if (name.isBlank()) a.id else name)
        name = (b as LibraryEntry).name
        val bName = (if (name.isBlank()) b.id else name)
        return comparator.compare(aName, bName)
    }
}
