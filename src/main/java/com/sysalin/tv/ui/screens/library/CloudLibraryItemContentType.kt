/*
 * Adapts a per-item content type function to the index-based lambda a lazy grid takes, by reading
 * items[index].
 */
package com.sysalin.tv.ui.screens.library

import com.sysalin.tv.core.cloud.CloudLibraryItem

class CloudLibraryItemContentType(
    private val contentType: (CloudLibraryItem) -> Any?,
    private val items: List<CloudLibraryItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}
