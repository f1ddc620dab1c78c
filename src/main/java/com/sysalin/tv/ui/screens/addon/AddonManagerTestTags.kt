package com.sysalin.tv.ui.screens.addon

/**
 * UI tests locate nodes by these exact strings, so each must stay unique and unchanged.
 */
object AddonManagerTestTags {
    const val URL_INPUT = "addon_url_input"
    const val ADDON_LIST = "addon_list"
    const val CATALOG_LIST = "catalog_order_list"

    /** The row of the installed add-on with this id. */
    fun addonRow(addonId: String) = "addon_row_$addonId"

    /** The row of the Home catalog with this key. */
    fun catalogRow(key: String) = "catalog_row_$key"
}
