/*
 * Handles the same results as MetaLoadCollector but has no preferred-addon retry. An error goes
 * straight to the TMDB fallback, a success is enriched by the view model, and a loading result
 * sets the loading flag.
 */
package com.sysalin.tv.ui.screens.detail

import com.sysalin.tv.core.network.NetworkResult
import com.sysalin.tv.domain.model.Meta
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class MetaLoadTmdbCollector<T>(
    private val viewModel: MetaDetailsViewModel,
    private val metaLookupId: String,
) : FlowCollector<NetworkResult<Meta>> {
    override suspend fun emit(value: NetworkResult<Meta>) {
        when (value) {
            is NetworkResult.Success -> viewModel.applyMetaWithEnrichment(value.data)
            is NetworkResult.Error -> {
                // A false result means the TMDB fallback applied nothing. Only then is the raw
                // message turned into a UI error and loading cleared.
                if (!viewModel.tryApplyTmdbFallbackMeta()) {
                    val errorMessage = viewModel.buildMetaLoadErrorMessage(
                        rawMessage = value.message,
                        metaId = metaLookupId,
                    )
                    viewModel._uiState.update { it.copy(error = errorMessage, isLoading = false) }
                }
            }
            is NetworkResult.Loading -> viewModel._uiState.update { it.copy(isLoading = true) }
        }
    }
}
