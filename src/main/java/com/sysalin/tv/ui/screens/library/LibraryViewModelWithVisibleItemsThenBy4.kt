/*
 * Keeps thenBy's order and settles the remaining ties by comparing entry ids as plain strings.
 */
package com.sysalin.tv.ui.screens.library

import com.sysalin.tv.domain.model.LibraryEntry

class LibraryViewModelWithVisibleItemsThenBy4<T>(val thenBy: Comparator<T>) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val diff = thenBy.compare(a, b)
        if (diff != 0) return diff
        return kotlin.comparisons.compareValuesBy(a as LibraryEntry, b as LibraryEntry, { it.id })
    }
}
