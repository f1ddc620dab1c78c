/*
 * Maps a lazy-list index to the contentType of the item at that position.
 */
package com.sysalin.tv.ui.screens.home

internal class GridHomeItemsContentType3(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
