package com.sysalin.tv.ui.screens.collection

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.sysalin.tv.R
import com.sysalin.tv.data.remote.api.TmdbCollectionSearchResult

// Lazy list item content for a TMDB collection search result.
@Composable
internal fun TmdbCollectionItemContent(
    items: List<TmdbCollectionSearchResult>,
    onAddSource: (CollectionSource) -> Unit,
    uiState: CollectionEditorUiState
): @Composable LazyItemScope.(Int) -> Unit {
    // The returned lambda indexes items directly, so the list must supply an index within items'
    // bounds.
    return { index ->
        val item = items[index]
        // A null name falls back to a localized label built from the id. This keeps the title
        // non-null for mdbListTitle, title and displayTitle alike.
        val name = item.name ?: stringResource(R.string.collections_editor_tmdb_collection_fallback, item.id)
        TmdbPickerCard(
            title = name,
            subtitle = stringResource(R.string.collections_editor_tmdb_collection),
            onClick = remember(name, onAddSource, item, uiState) {
                {
                    onAddSource(
                        CollectionSource(
                            provider = CollectionSource.PROVIDER_TMDB_COLLECTION,
                            collectionId = item.id.toString(),
                            mdbListTitle = name,
                            tmdbSourceType = uiState.tmdbSourceType.value,
                            sortBy = uiState.tmdbSortBy.value,
                            filters = buildMap {
                                // The backdrop setting is stored in its string form, because it
                                // travels in the filters map.
                                put(CollectionSource.FILTER_INCLUDE_BACKDROP, uiState.tmdbShowBackdropArt.toString())
                            },
                            title = name,
                            displayTitle = name
                        )
                    )
                }
            }
        )
    }
}
