/*
 * Exposes the view model's current-catalog refresh as a reusable no-argument function object.
 */
package com.sysalin.tv.aioplay

internal class AioPlayRefreshCatalogFunction(
    private val receiver: AioPlayViewModel
) : () -> Unit {
    override fun invoke() {
        receiver.refreshCurrentCatalog()
    }
}
