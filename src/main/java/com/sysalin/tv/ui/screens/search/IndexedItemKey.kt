/*
 * Turns a key function that takes an index and an item into one that takes only the index, by
 * looking up the item.
 */
package com.sysalin.tv.ui.screens.search

internal class IndexedItemKey<T>(
    private val items: List<T>,
    private val key: (index: Int, item: T) -> Any
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
