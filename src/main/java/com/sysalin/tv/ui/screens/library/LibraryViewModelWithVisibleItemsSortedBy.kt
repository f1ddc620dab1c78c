/*
 * Orders String-keyed map entries by key ignoring case, so "Anime" and "anime" tie; it serves as
 * the name step after type order.
 */
package com.sysalin.tv.ui.screens.library

class LibraryViewModelWithVisibleItemsSortedBy<T> : Comparator<T> {
override fun compare(a: T, b: T): Int {
    val aKey = (a as kotlin.collections.Map.Entry<String, *>).key
    val bKey = (b as kotlin.collections.Map.Entry<String, *>).key
        return kotlin.comparisons.compareValues(aKey.lowercase(), bKey.lowercase())
    }
}
