/*
 * Renders the Trakt list picker as rows of the folder editor's lazy list. It reads a
 * TraktPickerState and sends every action to CollectionEditorViewModel. The typed query stays in
 * the search row until a search runs. Picking a row hands the list to pickTraktList, which adds it
 * to the open folder or puts it in place of the source being edited, then closes the picker.
 */
package com.sysalin.tv.ui.screens.collection

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.tv.material3.Button
import androidx.tv.material3.Text
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.TraktCollectionSource
import com.sysalin.tv.ui.components.LoadingIndicator
import com.sysalin.tv.ui.components.PlayerPanelRow
import com.sysalin.tv.ui.screens.account.InputField
import com.sysalin.tv.ui.theme.SysalinTheme

/** The Trakt list picker of the open folder: a search, and Trakt's trending and popular lists. */
data class TraktPickerState(
    val query: String = "",
    val searchResults: List<TraktCollectionSource> = emptyList(),
    val trending: List<TraktCollectionSource> = emptyList(),
    val popular: List<TraktCollectionSource> = emptyList(),
    val isLoading: Boolean = false,
    val error: String? = null,
)

/** The picker's rows in the folder editor's list: Back and the search, then each section's lists. */
internal fun LazyListScope.traktPickerItems(picker: TraktPickerState, viewModel: CollectionEditorViewModel) {
    item(key = "trakt_search") {
        // Seeded once from picker.query and not keyed, so typing never reaches the view model; if
        // the row leaves composition, it restarts from the last searched text.
        var query by remember { mutableStateOf(picker.query) }
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)) {
            // Back clears the picker and the Trakt source being edited, and leaves the folder
            // unchanged.
            Button(onClick = viewModel::closeTraktPicker, content = { CollectionEditorTraktPickerSingletons.backLabel() })
            // The keyboard's Search action and the button beside it send the same text; a blank
            // one only clears the search results.
            InputField(
                value = query,
                onValueChange = { query = it },
                modifier = Modifier.weight(1f),
                imeAction = ImeAction.Search,
                onImeAction = { viewModel.searchTraktLists(query) }
            )
            Button(onClick = { viewModel.searchTraktLists(query) }, content = { CollectionEditorTraktPickerSingletons.tmdbSearchLabel() })
        }
    }
    if (picker.isLoading) item(key = "trakt_loading") { LoadingIndicator() }
    /**
     * Shown only when the failed call's exception has a message; a new search clears it first.
     */
    picker.error?.let { error -> item(key = "trakt_error") { Text(error, color = SysalinTheme.colors.error) } }
    /**
     * The order is fixed: search results, then trending, then popular; an empty section gets
     * neither a title nor rows. Section names prefix the keys, so a list in both trending and
     * popular gets two keys, trakt_trending_user/slug and trakt_popular_user/slug.
     */
    listOf(
        Triple("search", CollectionEditorTraktPickerSingletons.searchResultsTitle, picker.searchResults),
        Triple("trending", CollectionEditorTraktPickerSingletons.trendingTitle, picker.trending),
        Triple("popular", CollectionEditorTraktPickerSingletons.popularTitle, picker.popular)
    ).forEach { (section, title, lists) ->
        if (lists.isEmpty()) return@forEach
        item(key = "trakt_${section}_title", content = title)
        lists.forEach { source ->
            item(key = "trakt_${section}_${source.username}/${source.listSlug}") {
                // A list already in the folder, with the same user and slug, is not added twice
                // unless it replaces the edited source.
                PlayerPanelRow(
                    title = source.title,
                    subtitle = source.username,
                    selected = false,
                    onClick = { viewModel.pickTraktList(source) }
                )
            }
        }
    }
}
