/*
 * Derives each list item's key from its index and item via the key function.
 */
package com.sysalin.tv.ui.screens.stream

class StreamsListItemKey(private val key: (Int, Any?) -> Any, private val items: List<Any?>) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
