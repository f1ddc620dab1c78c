/*
 * Turns an item-based content-type function into the index-based form, resolving each index
 * through items.
 */
package com.sysalin.tv.aioplay

internal class GridContentTypeLookup(
    private val contentType: (AioPlayItem) -> Any?,
    private val items: List<AioPlayItem>
) : (Int) -> Any? {
    override fun invoke(itemIndex: Int): Any? = contentType(items[itemIndex])
}
