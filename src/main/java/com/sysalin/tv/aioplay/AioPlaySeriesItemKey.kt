/*
 * Supplies a lazy-list key for each index by applying the key function to that video.
 */
package com.sysalin.tv.aioplay

internal class AioPlaySeriesItemKey(
    private val key: (AioPlayVideo) -> Any,
    private val items: List<AioPlayVideo>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
