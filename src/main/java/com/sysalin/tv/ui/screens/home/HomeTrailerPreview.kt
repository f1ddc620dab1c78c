package com.sysalin.tv.ui.screens.home

import androidx.lifecycle.viewModelScope
import com.sysalin.tv.domain.model.MetaPreview
import kotlinx.coroutines.launch

/** An expanded card asks for the trailer of its title [itemId]. */
fun HomeViewModel.requestTrailerPreview(itemId: String) {
    findCatalogItemById(itemId)?.let(::requestTrailerPreviewPipeline)
}

/**
 * Looks the trailer of [item] up once: its URLs go to the preview maps the cards play from; a
 * title without one is remembered, so it is not asked again.
 */
internal fun HomeViewModel.requestTrailerPreviewPipeline(item: MetaPreview) {
    activeTrailerPreviewItemId = item.id
    if (item.id in trailerPreviewUrlsState || item.id in trailerPreviewNegativeCache || !trailerPreviewLoadingIds.add(item.id)) return
    trailerPreviewJob = viewModelScope.launch {
        try {
            val source = trailerService.getTrailerPlaybackSource(item.name, item.releaseInfo, null, item.apiType, preferInApp = true)
            if (source == null) {
                trailerPreviewNegativeCache += item.id
            } else {
                trailerPreviewUrlsState[item.id] = source.videoUrl
                source.audioUrl?.let { trailerPreviewAudioUrlsState[item.id] = it }
            }
        } finally {
            trailerPreviewLoadingIds.remove(item.id)
        }
    }
}
