/*
 * Holds one addon, catalog, query and generation value so that a later invoke can forward them
 * unchanged to the view model's loadCatalog.
 */
package com.sysalin.tv.ui.screens.search

import com.sysalin.tv.domain.model.Addon
import com.sysalin.tv.domain.model.CatalogDescriptor

internal class LoadCatalogJob(
    private val viewModel: SearchViewModel,
    private val addon: Addon,
    private val catalog: CatalogDescriptor,
    private val query: String,
    private val generation: Long
) {
    suspend operator fun invoke() {
        viewModel.loadCatalog(addon, catalog, query, generation)
    }
}
