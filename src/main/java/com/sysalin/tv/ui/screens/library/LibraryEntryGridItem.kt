/*
 * Renders one library entry as a poster card in a grid. It looks up the entry by index, builds a
 * type:id key used both for the focus requester lookup and for the action objects, checks the
 * watched flag against the series or movie id set, and passes remembered click, play and remove
 * handlers, each given lastFocusedPosterKey with the key, to GridContentCard.
 */
package com.sysalin.tv.ui.screens.library

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import com.sysalin.tv.domain.model.LibraryEntry
import com.sysalin.tv.domain.model.PosterShape
import com.sysalin.tv.ui.components.GridContentCard
import com.sysalin.tv.ui.components.PosterCardStyle

/** Grid cell for a library entry. */
class LibraryEntryGridItem(
    private val items: List<LibraryEntry>,
    private val posterFocusRequesters: Map<String, FocusRequester>,
    private val lastFocusedPosterKey: MutableState<String?>,
    private val viewModel: LibraryViewModel,
    private val onNavigateToDetail: (String, String, String?) -> Unit,
    private val posterCardStyle: PosterCardStyle,
    private val watchedSeriesIds: State<Set<String>>,
    private val watchedMovieIds: State<Set<String>>,
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override operator fun invoke(scope: LazyGridItemScope, index: Int) {
        val item = items[index]
        // Example: an entry of type "movie" with id "tt1" gets key "movie:tt1";
        // posterFocusRequesters must be keyed the same way or the lookup below finds nothing.
        val key = "${item.type}:${item.id}"
        // Both "series" and "tv", in any letter case, use the series watched set; every other type
        // is checked against the movie set.
        val isSeries = item.type.equals("series", ignoreCase = true) ||
                item.type.equals("tv", ignoreCase = true)
        // The preview is rebuilt only when the entry changes, and its shape is always forced to
        // POSTER.
        val preview = remember(item) {
            item.toMetaPreview().copy(posterShape = PosterShape.POSTER)
        }
        val isWatched = if (isSeries) {
            watchedSeriesIds.value.contains(item.id)
        } else {
            watchedMovieIds.value.contains(item.id)
        }
        // Null when no requester is registered for this key, in which case the card gets none.
        val focusRequester = posterFocusRequesters[key]
        val onClick =
            remember(lastFocusedPosterKey, key, viewModel, item, onNavigateToDetail) {
                OpenEntryDetailAction(
                    key = key,
                    viewModel = viewModel,
                    item = item,
                    onNavigateToDetail = onNavigateToDetail,
                    lastFocusedPosterKey = lastFocusedPosterKey,
                )
            }
        val cardPosterStyle = posterCardStyle
        val onPlayCard =
            remember(lastFocusedPosterKey, key, viewModel, preview, item) {
                LibraryEntryPlayAction(
                    key = key,
                    viewModel = viewModel,
                    preview = preview,
                    item = item,
                    lastFocusedPosterKey = lastFocusedPosterKey,
                )
            }
        val onRemove =
            remember(lastFocusedPosterKey, key, viewModel, item) {
                LibraryEntryRemoveAction(
                    key = key,
                    viewModel = viewModel,
                    item = item,
                    lastFocusedPosterKey = lastFocusedPosterKey,
                )
            }
        // The label is always shown, and onFocused is a new lambda on each recomposition that asks
        // the view model to prefetch meta for this entry.
        GridContentCard(
            item = preview,
            onClick = onClick,
            posterCardStyle = cardPosterStyle,
            showLabel = true,
            isWatched = isWatched,
            focusRequester = focusRequester,
            onFocused = { viewModel.prefetchMetaOnFocus(item) },
            onPlayClick = onPlayCard,
            onRemoveFromLibraryClick = onRemove,
        )
    }
}
