/*
 * Handles meta load results for the details screen by driving the view model directly. A success
 * goes to applyMetaWithEnrichment, and a loading result sets the loading flag in UI state. An
 * error first triggers a single request to the preferred addon, then the TMDB fallback. Only if
 * both give nothing is an error message written to UI state.
 */
package com.sysalin.tv.ui.screens.detail

import com.sysalin.tv.core.network.NetworkResult
import com.sysalin.tv.domain.model.Meta
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

internal class MetaLoadCollector<T>(
    private val viewModel: MetaDetailsViewModel,
    private val metaLookupId: String,
) : FlowCollector<NetworkResult<Meta>> {
    override suspend fun emit(value: NetworkResult<Meta>) {
        when (value) {
            is NetworkResult.Success -> viewModel.applyMetaWithEnrichment(value.data)
            is NetworkResult.Error -> {
                // Retry with the preferred addon before falling back to TMDB
                val preferredBaseUrl = viewModel.preferredAddonBaseUrl?.takeIf { it.isNotBlank() }
                // Collection of the retry flow stops at its first non-loading result, because of
                // PreferredMetaPredicate. A null or blank preferred URL skips the request
                // entirely, leaving fallbackMeta null.
                val fallbackMeta = preferredBaseUrl?.let { base ->
                    viewModel.metaRepository.getMeta(
                        addonBaseUrl = base,
                        type = viewModel.itemType,
                        id = metaLookupId,
                    ).first(predicate = PreferredMetaPredicate())
                        .let { fallbackResult ->
                            when (fallbackResult) {
                                is NetworkResult.Success -> fallbackResult.data
                                is NetworkResult.Loading -> null
                                is NetworkResult.Error -> null
                            }
                        }
                }

                if (fallbackMeta != null) {
                    viewModel.applyMetaWithEnrichment(fallbackMeta)
                } else if (!viewModel.tryApplyTmdbFallbackMeta()) {
                    val errorMessage = viewModel.buildMetaLoadErrorMessage(
                        rawMessage = value.message,
                        metaId = metaLookupId,
                    )
                    // This runs only when both fallbacks produced nothing. isLoading is cleared
                    // together with the error so the screen stops showing progress.
                    viewModel._uiState.update { it.copy(error = errorMessage, isLoading = false) }
                }
            }
            is NetworkResult.Loading -> viewModel._uiState.update { it.copy(isLoading = true) }
        }
    }
}
