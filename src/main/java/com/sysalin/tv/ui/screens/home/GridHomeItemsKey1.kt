/*
 * Maps a lazy-list index to the key of the item at that index.
 */
package com.sysalin.tv.ui.screens.home

internal class GridHomeItemsKey1(private val key: (Any?) -> Any, private val items: List<Any?>) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
