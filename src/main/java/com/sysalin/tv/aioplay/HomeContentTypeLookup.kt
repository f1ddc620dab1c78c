/*
 * Turns a catalog-based content-type function into the index-based form, resolving each index
 * through items.
 */
package com.sysalin.tv.aioplay

internal class HomeContentTypeLookup(
    private val contentType: (AioPlayCatalog) -> Any?,
    private val items: List<AioPlayCatalog>
) : (Int) -> Any? {
    override fun invoke(itemIndex: Int): Any? = contentType(items[itemIndex])
}
