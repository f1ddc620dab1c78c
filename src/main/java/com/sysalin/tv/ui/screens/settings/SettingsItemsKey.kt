/*
 * Turns a list index into that item's key through the given key function.
 */
package com.sysalin.tv.ui.screens.settings

internal class SettingsItemsKey<T>(
    private val key: (T) -> Any,
    private val items: List<T>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return key.invoke(items[index])
    }
}
