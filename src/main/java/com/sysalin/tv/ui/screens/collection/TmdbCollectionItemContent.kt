package com.sysalin.tv.ui.screens.collection

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.sysalin.tv.R
import com.sysalin.tv.data.remote.api.TmdbCollectionSearchResult
import com.sysalin.tv.domain.model.TmdbCollectionSource

// Lazy list item content for a TMDB collection search result.
@Composable
internal fun TmdbCollectionItemContent(
    items: List<TmdbCollectionSearchResult>,
    onAddSource: (TmdbCollectionSource) -> Unit,
    uiState: CollectionEditorUiState
): @Composable LazyItemScope.(Int) -> Unit {
    // The returned lambda indexes items directly, so the list must supply an index within items'
    // bounds.
    return { index ->
        val item = items[index]
        // A null name falls back to a localized label built from the id. This keeps the title
        // non-null for the source title.
        val name = item.name ?: stringResource(R.string.collections_editor_tmdb_collection_fallback, item.id)
        TmdbPickerCard(
            title = name,
            subtitle = stringResource(R.string.collections_editor_tmdb_collection),
            onClick = remember(name, onAddSource, item, uiState) {
                TmdbCollectionAddAction(onAddSource, name, item, uiState)
            }
        )
    }
}
