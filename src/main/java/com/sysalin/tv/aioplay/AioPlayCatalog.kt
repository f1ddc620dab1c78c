package com.sysalin.tv.aioplay

/**
 * One catalog of a section, as the nav list shows it. [selectionKey] is the server's catalog id:
 * it selects the catalog, finds its nav card's focus requester and loads its items.
 */
data class AioPlayCatalog(
    val selectionKey: String,
    val name: String
)
