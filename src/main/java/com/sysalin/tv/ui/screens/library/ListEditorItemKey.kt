/*
 * Turns a per-privacy key lambda into an index-based lookup over items, for list item keys.
 */
package com.sysalin.tv.ui.screens.library

import com.sysalin.tv.domain.model.TraktListPrivacy

internal class ListEditorItemKey(
    private val key: (TraktListPrivacy) -> Any,
    private val items: List<TraktListPrivacy>
) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
