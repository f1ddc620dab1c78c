package com.sysalin.tv.ui.screens.home

import androidx.compose.runtime.Immutable
import com.sysalin.tv.domain.model.CatalogRow
import com.sysalin.tv.domain.model.Collection
import com.sysalin.tv.domain.model.catalogRowStableKey

/** One row of the Classic Home, in the catalog order. */
@Immutable
sealed class HomeRow {
    /** A catalog with its items loaded so far. */
    data class Catalog(val row: CatalogRow) : HomeRow()

    /** A user collection, shown as a row of folders. */
    data class CollectionRow(val collection: Collection) : HomeRow()

    /** A catalog whose first page is not loaded yet, named as its row will be. */
    data class PlaceholderCatalog(
        val addonId: String,
        val addonName: String,
        val addonBaseUrl: String,
        val apiType: String,
        val catalogId: String,
        val catalogName: String,
    ) : HomeRow() {
        /** The row key its catalog will have (see CatalogRow.stableKey). */
        val stableKey: String get() = catalogRowStableKey(addonId, addonBaseUrl, apiType, catalogId)

        /** The catalog's key in the Home order, as a lazy load names it. */
        val catalogKey: String get() = homeCatalogKey(addonId, apiType, catalogId)
    }
}
