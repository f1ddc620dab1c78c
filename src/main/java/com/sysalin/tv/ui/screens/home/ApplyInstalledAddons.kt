/*
 * Caches only the enabled addons, then runs the catalog pipeline on that same filtered list.
 */
package com.sysalin.tv.ui.screens.home

import com.sysalin.tv.domain.model.Addon
import com.sysalin.tv.domain.model.enabledAddons

internal suspend fun HomeViewModel.applyInstalledAddons(list: List<Addon>) {
    val enabled = list.enabledAddons()
    addonsCache = enabled
    loadAllCatalogsPipeline(enabled)
}
