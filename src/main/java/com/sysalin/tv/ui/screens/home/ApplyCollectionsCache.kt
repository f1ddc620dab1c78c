/*
 * Caches collections, keeping one per id, then reorders catalogs and schedules a catalog row
 * update.
 */
package com.sysalin.tv.ui.screens.home

import com.sysalin.tv.domain.model.Collection

internal fun HomeViewModel.applyCollectionsCache(list: List<Collection>) {
    collectionsCache = list.associateBy { it.id }.values.toList()
    rebuildCatalogOrder(addonsCache)
    scheduleUpdateCatalogRows()
}
