/*
 * Turns a per-item content-type function into one looked up by list index.
 */
package com.sysalin.tv.ui.screens.settings

internal fun lazyItemsContentTypeAt(
    contentType: (Any) -> Any?,
    items: List<Any>,
): (Int) -> Any? {
    return { index -> contentType(items[index]) }
}
