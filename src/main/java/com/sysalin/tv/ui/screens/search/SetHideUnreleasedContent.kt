/*
 * Saves the hide-unreleased setting, then schedules a catalog row update to apply it.
 */
package com.sysalin.tv.ui.screens.search

internal fun SearchViewModel.setHideUnreleasedContent(hide: Boolean) {
    hideUnreleasedContent = hide
    scheduleCatalogRowsUpdate()
}
