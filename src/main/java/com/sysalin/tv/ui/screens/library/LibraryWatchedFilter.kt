/*
 * The watched filter's three choices, each with a key and a label resource; withVisibleItems
 * applies them.
 */
package com.sysalin.tv.ui.screens.library

import androidx.annotation.StringRes
import com.sysalin.tv.R

enum class LibraryWatchedFilter(
    val key: String,
    @StringRes val labelResId: Int,
) {
    /**
     * ALL keeps every entry, WATCHED keeps those isEntryWatched accepts, and UNWATCHED keeps the
     * rest.
     */
    ALL("all", R.string.library_watched_filter_all),
    WATCHED("watched", R.string.library_watched_filter_watched),
    UNWATCHED("unwatched", R.string.library_watched_filter_unwatched);
}
