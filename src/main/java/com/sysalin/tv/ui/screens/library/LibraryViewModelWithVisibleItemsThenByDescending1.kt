/*
 * Runs thenByDescending first, then orders ties by listedAt newest first by comparing b with a; a
 * null listedAt, if any, goes last.
 */
package com.sysalin.tv.ui.screens.library

import com.sysalin.tv.domain.model.LibraryEntry

class LibraryViewModelWithVisibleItemsThenByDescending1<T>(val thenByDescending: Comparator<T>) :
Comparator<T> {
override fun compare(a: T, b: T): Int {
    val diff = thenByDescending.compare(a, b)
    if (diff != 0) return diff
        return kotlin.comparisons.compareValues(
            (b as LibraryEntry).listedAt,
            (a as LibraryEntry).listedAt,
        )
    }
}
