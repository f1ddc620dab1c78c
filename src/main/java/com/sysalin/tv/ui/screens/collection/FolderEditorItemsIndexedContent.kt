/*
 * Renders one row of a folder's source list inside a lazy list. Given an index, it looks up the
 * source and works out which kind it is: addon catalog, TMDB or Trakt. For catalog sources it
 * resolves metadata from the UI state, then derives labels and flags and passes them to
 * FolderEditorItemContent inside a card. The focus requester map is shared by all rows and keyed
 * by source, so a source gets the same requester on every recomposition.
 */
package com.sysalin.tv.ui.screens.collection

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.SurfaceDefaults
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.AddonCatalogCollectionSource
import com.sysalin.tv.domain.model.CollectionFolder
import com.sysalin.tv.domain.model.CollectionSource
import com.sysalin.tv.domain.model.TmdbCollectionSource
import com.sysalin.tv.domain.model.TraktCollectionSource
import com.sysalin.tv.ui.theme.SysalinTheme

internal class FolderEditorItemsIndexedContent(
    private val items: List<CollectionSource>,
    private val catalogFocusRequesters: MutableMap<String, FocusRequester>,
    private val uiState: CollectionEditorUiState,
    private val viewModel: CollectionEditorViewModel,
    private val folder: CollectionFolder,
    private val pendingFocusIndex: MutableState<Int?>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val source = items[index]
        // Each cast gives null when the source is of another kind, and later code branches on
        // which of these is non-null.
        val catalogSource = source as? AddonCatalogCollectionSource
        val tmdbSource = source as? TmdbCollectionSource
        val traktSource = source as? TraktCollectionSource
        // The first available catalog whose addonId, type and catalogId all match is used.
        val catalog = catalogSource?.let { based ->
            uiState.availableCatalogs.find {
                it.addonId == based.addonId && it.type == based.type && it.catalogId == based.catalogId
            }
        }
        // Falls back to the catalog id part before the first comma when the full key is unknown
        val catalogInfo = catalogSource?.let { based ->
            uiState.addonCatalogInfoByKey["${based.addonId}|${based.type}|${based.catalogId}"]
                ?: uiState.addonCatalogInfoByKey["${based.addonId}|${based.type}|${based.catalogId.substringBefore(",")}"]
        }
        // Only catalog sources can be flagged invalid, and only when both lookups fail. TMDB and
        // Trakt sources never get the error border.
        val isInvalidAddonSource = catalogSource != null && catalog == null && catalogInfo == null
        val sourceKey = collectionSourceKey(source)
        // The requester is created the first time a source key is seen and reused after that, so
        // focus targets stay stable across recompositions.
        val sourceFocusRequester = catalogFocusRequesters.getOrPut(sourceKey) { FocusRequester() }

        // An explicit genre comes first. Otherwise a catalog that requires a genre prompts for
        // one, and everything else, including non-catalog sources, shows the all-genres label.
        val genreLabel = when {
            catalogSource?.genre != null -> catalogSource.genre
            catalog?.genreRequired == true -> stringResource(R.string.collections_editor_select_genre)
            else -> stringResource(R.string.collections_editor_all_genres)
        }
        // Matching ignores case, so "TV" maps to the series label. Unknown types are shown as they
        // are, and non-catalog sources get an empty string.
        val typeLabel = when (catalogSource?.type?.lowercase()) {
            "movie" -> stringResource(R.string.type_movie)
            "series", "tv" -> stringResource(R.string.type_series)
            else -> catalogSource?.type ?: ""
        }
        val hasGenres = catalogSource != null && catalog?.genreOptions?.isNotEmpty() == true

        // Invalid addon sources get a half-transparent error border. All other rows get
        // Border.None.
        androidx.tv.material3.Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(SysalinTheme.radii.md),
            colors = SurfaceDefaults.colors(
                containerColor = SysalinTheme.colors.backgroundCard
            ),
            border = if (isInvalidAddonSource) androidx.tv.material3.Border(
                border = BorderStroke(
                    SysalinTheme.spacing.hairline,
                    SysalinTheme.colors.error.copy(alpha = 0.5f)
                ),
                shape = RoundedCornerShape(SysalinTheme.radii.md)
            ) else androidx.tv.material3.Border.None
        ) {
            // The index and the shared pendingFocusIndex are passed down so row actions, such as
            // removal, can target this source.
            FolderEditorItemContent(
                catalog = catalog,
                tmdbSource = tmdbSource,
                traktSource = traktSource,
                catalogInfo = catalogInfo,
                catalogSource = catalogSource,
                isInvalidAddonSource = isInvalidAddonSource,
                typeLabel = typeLabel,
                hasGenres = hasGenres,
                genreLabel = genreLabel,
                viewModel = viewModel,
                index = index,
                sourceFocusRequester = sourceFocusRequester,
                folder = folder,
                pendingFocusIndex = pendingFocusIndex
            )
        }
    }
}
