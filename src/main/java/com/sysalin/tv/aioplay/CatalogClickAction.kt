/*
 * Click callback bound to one catalog: invoking it passes that catalog to onCatalog.
 */
package com.sysalin.tv.aioplay

internal class CatalogClickAction(
    private val onCatalog: (AioPlayCatalog) -> Unit,
    private val catalog: AioPlayCatalog
) : () -> Unit {
    override fun invoke() { onCatalog(catalog) }
}
