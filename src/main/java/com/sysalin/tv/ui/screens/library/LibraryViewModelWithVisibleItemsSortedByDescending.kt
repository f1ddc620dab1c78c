/*
 * Orders String-keyed map entries by key with the largest first and case kept, so "series" comes
 * before "movie".
 */
package com.sysalin.tv.ui.screens.library

class LibraryViewModelWithVisibleItemsSortedByDescending<T> : Comparator<T> {
override fun compare(a: T, b: T): Int {
    return kotlin.comparisons.compareValues(
        (b as kotlin.collections.Map.Entry<String, *>).key,
        (a as kotlin.collections.Map.Entry<String, *>).key,
    )
    }
}
