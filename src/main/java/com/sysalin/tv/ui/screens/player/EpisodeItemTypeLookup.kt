package com.sysalin.tv.ui.screens.player

internal class EpisodeItemTypeLookup(
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Every index reports a null content type; an out-of-range index still throws.
        items[index]  // The item is read but no content type is assigned
        return null
    }
}
