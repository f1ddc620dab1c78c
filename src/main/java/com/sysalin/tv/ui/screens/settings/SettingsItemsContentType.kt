/*
 * Maps a list index to its item's content type; an out-of-range index throws.
 */
package com.sysalin.tv.ui.screens.settings

internal class SettingsItemsContentType<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}
