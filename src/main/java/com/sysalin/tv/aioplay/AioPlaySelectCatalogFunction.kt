/*
 * Adapts the view model's catalog selection into a one-argument function that forwards each
 * catalog.
 */
package com.sysalin.tv.aioplay

internal class AioPlaySelectCatalogFunction(
    private val receiver: AioPlayViewModel
) : (AioPlayCatalog) -> Unit {
    override fun invoke(catalog: AioPlayCatalog) {
        receiver.selectCatalog(catalog)
    }
}
