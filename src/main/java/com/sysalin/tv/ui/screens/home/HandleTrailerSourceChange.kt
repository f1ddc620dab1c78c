/*
 * Resets trailer preview state when the trailer source changes, then re-requests the preview for
 * the item that was active, if that item is still found.
 */
package com.sysalin.tv.ui.screens.home

import com.sysalin.tv.data.local.TrailerSource

internal fun HomeViewModel.handleTrailerSourceChange(source: TrailerSource) {
    trailerPreviewJob?.cancel()
    trailerPreviewLoadingIds.clear()
    trailerPreviewNegativeCache.clear()
    trailerPreviewUrlsState.clear()
    trailerPreviewAudioUrlsState.clear()
    val previousItemId = activeTrailerPreviewItemId
    activeTrailerPreviewItemId = null
    if (previousItemId != null) {
        findCatalogItemById(previousItemId)?.let { requestTrailerPreviewPipeline(it) }
    }
}
