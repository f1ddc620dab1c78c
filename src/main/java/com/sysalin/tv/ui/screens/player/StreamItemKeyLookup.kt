/*
 * Turns an (index, item) key function into an index-only lookup over items.
 */
package com.sysalin.tv.ui.screens.player

internal class StreamItemKeyLookup<T>(
    private val key: (Int, T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
