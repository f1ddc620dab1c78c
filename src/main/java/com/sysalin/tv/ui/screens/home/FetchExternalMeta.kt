/*
 * Fetches full metadata for a preview item from all addons and returns it, or null on error,
 * clearing the item's in-flight prefetch id afterwards.
 */
package com.sysalin.tv.ui.screens.home

import com.sysalin.tv.core.network.NetworkResult
import com.sysalin.tv.domain.model.Meta
import com.sysalin.tv.domain.model.MetaPreview
import kotlinx.coroutines.flow.first

private suspend fun fetchExternalMeta(model: HomeViewModel, item: MetaPreview): Meta? {
    try {
        // Suspends until the first Success or Error and skips Loading; if the flow ends before
        // either arrives, first throws, and the finally block still runs.
        val result =
            model.metaRepository
                .getMetaFromAllAddons(
                    type = item.apiType,
                    id = item.id,
                    sourceAddonBaseUrl = item.sourceAddonBaseUrl
                ).first { isSuccessOrError(it) }
        return when (result) {
            is NetworkResult.Success -> result.data
            is NetworkResult.Error -> null
            is NetworkResult.Loading -> null
        }
    } finally {
        // The item is no longer in flight, whether the fetch succeeded, failed or was cancelled.
        model.externalMetaPrefetchInFlightIds.remove(item.id)
    }
}
