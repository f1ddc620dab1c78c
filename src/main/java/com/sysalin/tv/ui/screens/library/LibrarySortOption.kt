/*
 * Sort choices for the library, each pairing a string key with a label resource; two preset lists
 * say which choices each source offers.
 */
package com.sysalin.tv.ui.screens.library

import androidx.annotation.StringRes
import com.sysalin.tv.R

enum class LibrarySortOption(
    val key: String,
    @StringRes val labelResId: Int
) {
    DEFAULT("default", R.string.library_sort_provider_order),
    ADDED_DESC("added_desc", R.string.library_sort_added_desc),
    ADDED_ASC("added_asc", R.string.library_sort_added_asc),
    TITLE_ASC("title_asc", R.string.library_sort_title_asc),
    TITLE_DESC("title_desc", R.string.library_sort_title_desc);

    companion object {
        val trackingOptions = listOf(DEFAULT, ADDED_DESC, ADDED_ASC, TITLE_ASC, TITLE_DESC)
        /**
         * Omits DEFAULT, so provider order is never offered here.
         */
        val localOptions = listOf(ADDED_DESC, ADDED_ASC, TITLE_ASC, TITLE_DESC)
    }
}
