/*
 * Item-content composable for a lazy grid that draws the cell at index i. It reads the pair at i
 * and ignores its string part. It draws a full-width HeroCarousel only for a Hero item, and every
 * other GridItem kind draws nothing here. Carousel clicks go through
 * GridHomeContentRowItemNavigation, so they navigate with an empty third argument.
 */
package com.sysalin.tv.ui.screens.home

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import com.sysalin.tv.ui.components.HeroCarousel
import com.sysalin.tv.ui.util.asStable

internal class GridHomeItemsContent4(
    private val items: List<Pair<GridItem, String>>,
    private val shouldRequestInitialFocus: Boolean,
    private val heroFocusRequester: FocusRequester,
    private val uiState: HomeUiState,
    private val onNavigateToDetail: (String, String, String) -> Unit,
    private val gridWidth: Float,
) {
    @Composable operator fun invoke(scope: LazyGridItemScope, i: Int) {
        // This throws IndexOutOfBoundsException when i lies outside items.
        val (item, _) = items[i]
        when (item) {
            is GridItem.Hero -> {
                // The first hero item gets heroFocusRequester only when shouldRequestInitialFocus
                // is true, and otherwise null is passed.
                HeroCarousel(
                    items = item.items.asStable(),
                    onItemClick = GridHomeContentRowItemNavigation(onNavigateToDetail),
                    modifier = Modifier.fillMaxWidth(),
                    firstItemFocusRequester = if (shouldRequestInitialFocus) heroFocusRequester else null,
                    ratingsVisibility = uiState.homeImdbRatingsVisibility.showRatings,
                    containerWidth = gridWidth,
                )
            }
            is GridItem.Content -> run { }
            is GridItem.SeeAll -> run { }
            is GridItem.CollectionFolder -> run { }
            is GridItem.SectionDivider, is GridItem.CollectionHeader -> run { }
        }
    }
}
