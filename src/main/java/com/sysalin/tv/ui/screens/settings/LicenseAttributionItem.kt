/*
 * Holds one license attribution entry; its logo is optional and defaults to null.
 */
package com.sysalin.tv.ui.screens.settings

internal data class LicenseAttributionItem(
    val title: String,
    val body: String,
    val url: String,
    val logo: LicenseLogo? = null
)
