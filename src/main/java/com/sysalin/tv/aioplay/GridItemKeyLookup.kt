/*
 * Maps a list index to key(items[index]). An out-of-range index throws.
 */
package com.sysalin.tv.aioplay

internal class GridItemKeyLookup(
    private val key: (AioPlayItem) -> Any,
    private val items: List<AioPlayItem>
) : (Int) -> Any {
    override fun invoke(itemIndex: Int): Any = key(items[itemIndex])
}
