/*
 * Collects results of a paged catalog request for one row key and writes each outcome into the
 * view model's catalogsMap, then asks the view model to schedule a rows update.
 */
package com.sysalin.tv.ui.screens.search

import com.sysalin.tv.core.network.NetworkResult
import com.sysalin.tv.domain.model.CatalogRow
import com.sysalin.tv.domain.model.mergeCatalogPage
import kotlinx.coroutines.flow.FlowCollector

internal class LoadMoreCollector(
    private val viewModel: SearchViewModel,
    private val key: String,
    private val currentRow: CatalogRow
) : FlowCollector<NetworkResult<CatalogRow>> {
    override suspend fun emit(result: NetworkResult<CatalogRow>) {
        when (result) {
            is NetworkResult.Success -> {
                // The map is read at emit time, so changes made since collection began are kept;
                // currentRow is used only when the key is absent.
                val existingRow = viewModel.catalogsMap[key] ?: currentRow
                val mergedRow = mergeCatalogPage(existingRow, result.data)
                viewModel.catalogsMap[key] = mergedRow
                viewModel.scheduleCatalogRowsUpdate()
            }
            is NetworkResult.Error -> {
                // On error, the stored row is kept with isLoading cleared, so the row stops
                // reporting a load.
                val existingRow = viewModel.catalogsMap[key] ?: currentRow
                viewModel.catalogsMap[key] = existingRow.copy(isLoading = false)
                viewModel.scheduleCatalogRowsUpdate()
            }
            // Loading emissions leave both the map and the update schedule untouched.
            NetworkResult.Loading -> Unit
        }
    }
}
