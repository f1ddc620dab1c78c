package com.sysalin.tv.ui.screens.collection

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.sysalin.tv.R
import com.sysalin.tv.data.remote.api.TmdbCompanySearchResult
import com.sysalin.tv.domain.model.TmdbCollectionSource

// Lazy list item content for a TMDB company search result.
@Composable
internal fun TmdbCompanyItemContent(
    items: List<TmdbCompanySearchResult>,
    onAddSources: (List<TmdbCollectionSource>) -> Unit,
    uiState: CollectionEditorUiState
): @Composable LazyItemScope.(Int) -> Unit {
    return { index ->
        val item = items[index]
        // A null name falls back to a localized label that includes the id, so the titles built
        // below always have text.
        val name = item.name ?: stringResource(R.string.collections_editor_tmdb_company_fallback, item.id)
        val modeText = stringResource(R.string.collections_editor_tmdb_mode_production)
        val movieLabel = stringResource(R.string.type_movies)
        val seriesLabel = stringResource(R.string.type_series_plural)
        // listOfNotNull drops a missing originCountry. The subtitle is then just the mode text,
        // otherwise "<mode> • <country>".
        val subtitle = listOfNotNull(
            modeText,
            item.originCountry
        ).joinToString(" • ")
        // The remember keys include the localized labels, so the titles in the click lambda follow
        // any label change.
        TmdbPickerCard(
            title = name,
            subtitle = subtitle,
            onClick = remember(item, onAddSources, uiState, name, movieLabel, seriesLabel) {
                // One source per selected media type for the same company, with identical settings;
                // with both selected their titles differ only in the movie and series suffixes.
                TmdbCompanyAddAction(onAddSources, uiState, name, movieLabel, seriesLabel, item)
            }
        )
    }
}
