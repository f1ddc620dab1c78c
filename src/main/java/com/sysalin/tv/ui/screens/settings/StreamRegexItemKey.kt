/*
 * Maps a list index to the key of its pair, so each key is computed from the item rather than from
 * its position.
 */
package com.sysalin.tv.ui.screens.settings

class StreamRegexItemKey(
    private val key: (Pair<String, String>) -> Any,
    private val items: List<Pair<String, String>>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
