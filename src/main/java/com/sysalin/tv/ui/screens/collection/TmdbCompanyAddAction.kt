/*
 * Turns a TMDB company search hit into one source per media type selected in the editor and passes
 * the whole list to the callback in a single call. Every source shares the company id, sort order
 * and filters.
 */
package com.sysalin.tv.ui.screens.collection

import com.sysalin.tv.data.remote.api.TmdbCompanySearchResult
import com.sysalin.tv.domain.model.TmdbCollectionSource
import com.sysalin.tv.domain.model.TmdbCollectionSourceType

internal class TmdbCompanyAddAction(
    private val onAddSources: (List<TmdbCollectionSource>) -> Unit,
    private val uiState: CollectionEditorUiState,
    private val title: String,
    private val moviesLabel: String,
    private val seriesLabel: String,
    private val result: TmdbCompanySearchResult
) : () -> Unit {
    override fun invoke() {
        onAddSources(
            tmdbSelectedMediaTypes(uiState).map { mediaType ->
                TmdbCollectionSource(
                    sourceType = TmdbCollectionSourceType.COMPANY,
                    title = tmdbTitleForMedia(title, mediaType, uiState.tmdbMediaBoth, moviesLabel, seriesLabel),
                    tmdbId = result.id,
                    mediaType = mediaType,
                    sortBy = uiState.tmdbSortBy,
                    filters = uiState.tmdbFilters
                )
            }
        )
    }
}
