/*
 * Turns a per-item key function into an index-based one for a lazy grid by looking up
 * items[index].
 */
package com.sysalin.tv.ui.screens.library

import com.sysalin.tv.core.cloud.CloudLibraryItem

class CloudLibraryItemKey(
    private val key: (CloudLibraryItem) -> Any,
    private val items: List<CloudLibraryItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key.invoke(items[index])
    }
}
