package com.sysalin.tv.ui.screens.stream

/**
 * Every item returns null, so all items share one content type.
 */
class StreamsListItemContentType(private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        // Every item uses the default (null) content type.
        return null
    }
}
