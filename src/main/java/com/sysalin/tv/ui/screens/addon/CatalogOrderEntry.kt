/*
 * One Home catalog's order key, disable keys and labels; reviewAddons reads its keys as the
 * current order.
 */
package com.sysalin.tv.ui.screens.addon

internal data class CatalogOrderEntry(
    val key: String,
    val disableKey: String,
    val legacyDisableKey: String? = null,
    val catalogName: String,
    val addonName: String,
    val typeLabel: String
)
