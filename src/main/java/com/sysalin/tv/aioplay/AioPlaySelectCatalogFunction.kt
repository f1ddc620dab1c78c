package com.sysalin.tv.aioplay

private class AioPlaySelectCatalogFunction(
    private val receiver: AioPlayViewModel
) : (AioPlayCatalog) -> Unit {
    /**
     * Forwards each selected catalog to the view model unchanged.
     */
    override fun invoke(catalog: AioPlayCatalog) {
        receiver.selectCatalog(catalog)
    }
}
