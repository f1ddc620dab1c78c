/*
 * Draws one cell of a lazy home grid. It looks up the item and key at the given index and shows
 * the composable for that GridItem variant: a hero carousel, a section title, a content card, a
 * see-all card or a collection folder. Click, focus and long-press callbacks are wrapped in small
 * handler objects built from the item. Initial focus is coordinated through
 * firstGridFocusableAssigned, a mutable flag owned by the caller and shared by every cell. The
 * first Content or SeeAll cell composed while it is false claims firstGridItemFocusRequester.
 */
package com.sysalin.tv.ui.screens.home

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource

import com.sysalin.tv.R
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.ui.components.GridContentCard
import com.sysalin.tv.ui.components.HeroCarousel
import com.sysalin.tv.ui.components.PosterCardStyle
import com.sysalin.tv.ui.util.asStable

import kotlin.jvm.internal.Ref

/**
 * Implements the composable function type, so an instance can be passed wherever a composable
 * lambda taking the item scope and an index is expected.
 */
internal class GridItemContent(
    private val items: List<Pair<GridItem, String>>,
    private val shouldRequestInitialFocus: Boolean,
    private val heroFocusRequester: FocusRequester,
    private val uiState: HomeUiState,
    private val onNavigateToDetail: (String, String, String) -> Unit,
    private val gridWidth: Float,
    private val hasHero: Boolean,
    private val hasContinueWatching: Boolean,
    private val firstGridFocusableAssigned: Ref.BooleanRef,
    private val firstGridItemFocusRequester: FocusRequester,
    private val focusRequesters: MutableMap<String, FocusRequester>,
    private val isCatalogItemWatched: (MetaPreview) -> Boolean,
    private val posterCardStyle: PosterCardStyle,
    private val onNavigateToCatalogSeeAll: (String, String, String) -> Unit,
    private val catalogSeeAllLabel: String,
    private val lastFocusedGridItemKey: MutableState<String?>,
    private val onFocusedRowKeyChanged: (String?) -> Unit,
    private val onItemFocus: (MetaPreview) -> Unit,
    private val onCatalogItemLongPress: (MetaPreview, String) -> Unit,
    private val onNavigateToFolderDetail: (String, String) -> Unit,
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        // The index must be within items or the lookup throws. The paired key identifies the cell
        // in focusRequesters and in lastFocusedGridItemKey.
        val (item, key) = items[index]
        when (item) {
            is GridItem.Hero -> {
                HeroCarousel(
                    items = item.items.asStable(),
                    onItemClick = GridHomeContentHeroNavigation(onNavigateToDetail),
                    firstItemFocusRequester = if (shouldRequestInitialFocus) heroFocusRequester else null,
                    ratingsVisibility = uiState.homeImdbRatingsVisibility.showRatings,
                    containerWidth = gridWidth,
                    modifier = Modifier.fillMaxWidth()
                )
            }

            is GridItem.SectionDivider -> {
                val defaultTypeLabel = stringResource(R.string.type_movie)
                val seriesTypeLabel = stringResource(R.string.type_series)
                // Matching is on the lowercased type, so "Movie" and "MOVIE" both get the
                // localized movie label. Any other type only has its first letter capitalized, so
                // "anime" becomes "Anime".
                val rawTypeLabel = when (item.type.lowercase()) {
                    "movie" -> defaultTypeLabel
                    "series" -> seriesTypeLabel
                    else -> item.type.replaceFirstChar { it.uppercase() }
                }
                val sectionTitle = when {
                    // With the suffix enabled, catalog "popular" of type "series" becomes "Popular
                    // - " followed by the series label. A blank type label falls back to the
                    // capitalized name alone.
                    uiState.catalogTypeSuffixEnabled && rawTypeLabel.isNotBlank() ->
                        "${item.catalogName.replaceFirstChar { it.uppercase() }} - $rawTypeLabel"
                    else -> item.catalogName.replaceFirstChar { it.uppercase() }
                }
                SectionDivider(title = sectionTitle)
            }

            is GridItem.Content -> {
                // Only the first focusable grid item takes the initial focus when nothing above it can
                val focusRequester = if (shouldRequestInitialFocus && !hasHero && !hasContinueWatching && !firstGridFocusableAssigned.element) {
                    // The flag is set before the requester is returned, so later cells skip this
                    // branch. Nothing here resets it, so each flag object grants the initial focus
                    // at most once.
                    firstGridFocusableAssigned.element = true
                    firstGridItemFocusRequester
                } else {
                    // getOrPut keeps one requester per key across recompositions, so code that
                    // looks up focusRequesters by key finds the requester attached to this card.
                    focusRequesters.getOrPut(key) { FocusRequester() }
                }
                GridContentCard(
                    item = item.item,
                    posterCardStyle = posterCardStyle,
                    showLabel = uiState.posterLabelsEnabled,
                    isWatched = isCatalogItemWatched(item.item),
                    focusRequester = focusRequester,
                    onFocused = GridHomeContentItemFocus(lastFocusedGridItemKey, key, onFocusedRowKeyChanged, item, onItemFocus),
                    onClick = GridHomeContentItemClick(onNavigateToDetail, item),
                    onLongPress = GridHomeContentItemLongPress(onCatalogItemLongPress, item),
                )
            }

            is GridItem.SeeAll -> {
                val focusRequester = if (shouldRequestInitialFocus && !hasHero && !hasContinueWatching && !firstGridFocusableAssigned.element) {
                    firstGridFocusableAssigned.element = true
                    firstGridItemFocusRequester
                } else {
                    // A see-all card that does not claim initial focus gets no requester and is
                    // never added to focusRequesters.
                    null
                }
                SeeAllGridCard(
                    onClick = GridHomeContentSeeAllClick(onNavigateToCatalogSeeAll, item),
                    posterCardStyle = posterCardStyle,
                    focusRequester = focusRequester,
                    label = catalogSeeAllLabel,
                )
            }

            is GridItem.CollectionHeader -> {
                SectionDivider(title = item.title)
            }

            is GridItem.CollectionFolder -> {
                // Folder cards never take part in the initial-focus claim; they always use the
                // requester stored under their key.
                val focusRequester = focusRequesters.getOrPut(key) { FocusRequester() }
                GridCollectionFolderCard(
                    folder = item.folder,
                    collectionTitle = item.collectionTitle,
                    focusGlowEnabled = item.focusGlowEnabled,
                    posterCardStyle = posterCardStyle,
                    onClick = GridHomeContentFolderClick(onNavigateToFolderDetail, item),
                    focusRequester = focusRequester,
                    onFocused = GridHomeContentItemFocusKey(lastFocusedGridItemKey, key),
                )
            }
        }
    }
}
