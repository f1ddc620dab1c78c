/*
 * Binds one catalog row, so a no-argument action opens its see-all view with the catalog id, addon
 * id and API type.
 */
package com.sysalin.tv.ui.screens.search

import com.sysalin.tv.domain.model.CatalogRow

internal class SearchRowSeeAllAction(
    private val onNavigateToSeeAll: (String, String, String) -> Unit,
    private val catalogRow: CatalogRow
) : () -> Unit {
    override fun invoke() = onNavigateToSeeAll(catalogRow.catalogId, catalogRow.addonId, catalogRow.apiType)
}
