/*
 * Turns an item-to-key function into an index-to-key function by reading items at that index.
 */
package com.sysalin.tv.ui.screens.player

internal class SubtitleOptionRailKeyFor(
    private val key: (com.sysalin.tv.ui.screens.player.SubtitleOptionRailItem) -> String,
    private val items: List<SubtitleOptionRailItem>
) : (Int) -> String {
    override operator fun invoke(index: Int): String =
        key(items[index])
}
