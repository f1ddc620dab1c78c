/*
 * Turns a per-item key function into one looked up by list index.
 */
package com.sysalin.tv.ui.screens.settings

private fun lazyItemsKeyAt(
    key: (Any) -> Any?,
    items: List<Any>,
): (Int) -> Any? {
    return { index -> key(items[index]) }
}
