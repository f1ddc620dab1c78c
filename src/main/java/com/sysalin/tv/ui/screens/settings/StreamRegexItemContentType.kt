/*
 * Maps a list index to the content type of its pair, for callers that work by index.
 */
package com.sysalin.tv.ui.screens.settings

class StreamRegexItemContentType(
    private val contentType: (Pair<String, String>) -> Any?,
    private val items: List<Pair<String, String>>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
