/*
 * Turns an item-to-content-type function into an index lookup, so index must be below items.size.
 */
package com.sysalin.tv.ui.screens.player

internal class SubtitleOptionRailContentTypeFor(
    private val contentType: (com.sysalin.tv.ui.screens.player.SubtitleOptionRailItem) -> Any?,
    private val items: List<SubtitleOptionRailItem>
) : (Int) -> Any? {
    override operator fun invoke(index: Int): Any? =
        contentType(items[index])
}
