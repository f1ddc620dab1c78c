/*
 * Turns a per-privacy content type lambda into an index-based lookup over items; an index outside
 * items throws.
 */
package com.sysalin.tv.ui.screens.library

import com.sysalin.tv.domain.model.TraktListPrivacy

internal class ListEditorContentType(
    private val contentType: (TraktListPrivacy) -> Any?,
    private val items: List<TraktListPrivacy>
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
