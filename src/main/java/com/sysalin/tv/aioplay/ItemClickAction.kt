/*
 * Click callback bound to one item: invoking it passes that item to onItem.
 */
package com.sysalin.tv.aioplay

internal class ItemClickAction(
    private val onItem: (AioPlayItem) -> Unit,
    private val item: AioPlayItem
) : () -> Unit {
    override fun invoke() { onItem(item) }
}
