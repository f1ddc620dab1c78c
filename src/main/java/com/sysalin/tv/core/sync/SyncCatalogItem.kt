package com.sysalin.tv.core.sync

/**
 * A Home catalog's settings as the account keeps them: its place in the saved order ([order], -1
 * while Home follows the add-ons' order or the catalog is not in it), shown or hidden, the title the
 * user gave it, and its place among the hero's catalogs (-1 when not there).
 */
data class SyncCatalogItem(
    val key: String,
    val order: Int,
    val enabled: Boolean,
    val customTitle: String?,
    val heroOrder: Int,
)
