/*
 * Maps a lazy-list index to its video's content type; an index outside the list throws.
 */
package com.sysalin.tv.aioplay

internal class AioPlaySeriesContentType(
    private val contentType: (AioPlayVideo) -> Any?,
    private val items: List<AioPlayVideo>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
