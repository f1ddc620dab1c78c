/*
 * Maps a list index to key(items[index]) for catalogs. An out-of-range index throws.
 */
package com.sysalin.tv.aioplay

internal class HomeItemKeyLookup(
    private val key: (AioPlayCatalog) -> Any,
    private val items: List<AioPlayCatalog>
) : (Int) -> Any {
    override fun invoke(itemIndex: Int): Any = key(items[itemIndex])
}
