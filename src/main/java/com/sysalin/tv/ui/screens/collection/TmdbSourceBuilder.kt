/*
 * Builds the TMDB sources of the collection being edited. A row of mode buttons sets
 * uiState.tmdbBuilderMode through the view model, and two toggles choose movies and series through
 * setTmdbMedia. The area below depends on the mode: discover and presets build discover sources
 * from an order, production and collection search TMDB by text and list the results kept in
 * uiState, and every other mode takes a numeric id. All sources reach the view model through
 * addTmdbSources or addTmdbSourceById. The composable itself holds only the typed text, one focus
 * requester per mode and the last focused mode.
 */
package com.sysalin.tv.ui.screens.collection

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.tv.material3.Button
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.TmdbCollectionMediaType
import com.sysalin.tv.domain.model.TmdbCollectionSource
import com.sysalin.tv.domain.model.TmdbCollectionSourceType
import com.sysalin.tv.ui.screens.account.InputField
import com.sysalin.tv.ui.theme.SysalinTheme

/** Test tags of the TMDB source builder. */
object TmdbSourceBuilderTestTags {
    /**
     * Both the search field and the id field carry this tag, so a test finds the one text field
     * whatever the mode.
     */
    const val QUERY = "tmdb_builder_query"
}

/** The orders a TMDB source can list its titles in, with the label of the rail of the same order. */
private val TMDB_SORTS = listOf(
    R.string.tmdb_entity_rail_popular to "popularity.desc",
    R.string.tmdb_entity_rail_top_rated to "vote_average.desc",
    R.string.tmdb_entity_rail_recent to "primary_release_date.desc",
    R.string.tmdb_entity_rail_most_voted to "vote_count.desc"
)

/**
 * The TMDB builder of the open folder: a mode (presets, a list, a production company, a network,
 * a collection, a person, a director, or discover by order), the media to list, then what the
 * mode picks from: presets, search results, a TMDB id, or an order.
 */
@Composable
internal fun TmdbSourceBuilder(uiState: CollectionEditorUiState, viewModel: CollectionEditorViewModel) {
    // Enum order fixes the order of the mode row, and each enum name serves as the item key.
    val modes = TmdbBuilderMode.entries
    // Holds one requester per mode. It is remembered without a key because the enum entries never
    // change.
    val modeFocusRequesters = remember { modes.associateWith { FocusRequester() } }
    // This only starts at the current mode. Because it is remembered without a key, later changes
    // to uiState.tmdbBuilderMode do not reset it.
    val lastFocusedMode = remember { mutableStateOf(uiState.tmdbBuilderMode) }
    val modeItem = TmdbSourceModeItem(modes, uiState, modeFocusRequesters, viewModel::setTmdbBuilderMode, lastFocusedMode)
    // The labels are resolved here because stringResource is composable and cannot be called
    // inside the click and source-building lambdas below.
    val moviesLabel = stringResource(R.string.type_movies)
    val seriesLabel = stringResource(R.string.type_series_plural)
    // Keyed on the mode, so switching mode starts a fresh empty text. Saveable, so the text
    // survives a configuration change.
    val input = rememberSaveable(uiState.tmdbBuilderMode) { mutableStateOf("") }
    Column(verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)) {
        LazyRow(horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.xs)) {
            items(modes.size, key = { modes[it].name }) { index -> with(modeItem) { Item(index) } }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.xs)) {
            // Flips movies and passes series as it is, so each toggle changes only its own media.
            TmdbChoiceButton(moviesLabel, uiState.tmdbIncludeMovies) {
                viewModel.setTmdbMedia(!uiState.tmdbIncludeMovies, uiState.tmdbIncludeSeries)
            }
            TmdbChoiceButton(seriesLabel, uiState.tmdbIncludeSeries) {
                viewModel.setTmdbMedia(uiState.tmdbIncludeMovies, !uiState.tmdbIncludeSeries)
            }
        }
        // The error line takes space only while uiState.tmdbError is non-null.
        uiState.tmdbError?.let { Text(it, style = MaterialTheme.typography.bodySmall, color = SysalinTheme.colors.error) }
        when (val mode = uiState.tmdbBuilderMode) {
            TmdbBuilderMode.PRESETS, TmdbBuilderMode.DISCOVER -> {
                // These are the same pairs as TMDB_SORTS with their labels resolved. The sort
                // string goes unchanged into sortBy.
                val sorts = TMDB_SORTS.map { (label, sort) -> stringResource(label) to sort }
                if (mode == TmdbBuilderMode.DISCOVER) {
                    // An order adds a discover source of it for each picked media.
                    val chips = TmdbQuickChipItem(sorts) { sort ->
                        val label = sorts.first { it.second == sort }.first
                        // Builds one source per selected media type, each with the current
                        // uiState.tmdbFilters. With both movies and series picked, one order press
                        // adds two sources.
                        viewModel.addTmdbSources(tmdbSelectedMediaTypes(uiState).map { media ->
                            TmdbCollectionSource(
                                sourceType = TmdbCollectionSourceType.DISCOVER,
                                title = tmdbTitleForMedia(label, media, uiState.tmdbMediaBoth, moviesLabel, seriesLabel),
                                mediaType = media,
                                sortBy = sort,
                                filters = uiState.tmdbFilters
                            )
                        })
                    }
                    LazyRow(horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.xs)) {
                        items(sorts.size) { index -> with(chips) { Item(index) } }
                    }
                } else {
                    // The presets cover every media type crossed with every order, regardless of
                    // the movie and series toggles, and they carry no filters. Each title reads
                    // like "<order label> · <series label>" for TV and uses the movies label
                    // otherwise.
                    val presets = TmdbCollectionMediaType.entries.flatMap { media ->
                        sorts.map { (label, sort) ->
                            val title = "$label · ${if (media == TmdbCollectionMediaType.TV) seriesLabel else moviesLabel}"
                            TmdbPresetSource(title, TmdbCollectionSource(TmdbCollectionSourceType.DISCOVER, title, mediaType = media, sortBy = sort))
                        }
                    }
                    // The as? cast lets only a TmdbCollectionSource through. Any other value
                    // handed back by the item is ignored.
                    val presetItem = TmdbPresetItemContent(presets) { source ->
                        (source as? TmdbCollectionSource)?.let { viewModel.addTmdbSources(listOf(it)) }
                    }
                    LazyColumn(verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.xs)) {
                        items(presets.size) { index -> presetItem(index) }
                    }
                }
            }
            // Production and collection share the same text search; only the result list differs.
            TmdbBuilderMode.PRODUCTION, TmdbBuilderMode.COLLECTION -> {
                Row(horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)) {
                    // The keyboard action searches with the current text, just as the button does.
                    InputField(
                        value = input.value,
                        onValueChange = { input.value = it },
                        modifier = Modifier.weight(1f).testTag(TmdbSourceBuilderTestTags.QUERY),
                        placeholder = tmdbModeLabel(mode),
                        onImeAction = { viewModel.searchTmdb(input.value) }
                    )
                    Button(onClick = { viewModel.searchTmdb(input.value) }) { CollectionEditorTraktPickerSingletons.tmdbSearchLabel() }
                }
                // Each branch yields a pair of the result count and an item renderer. The company
                // renderer gets addTmdbSources directly, while a picked collection is wrapped into
                // a one-element list.
                val results = if (mode == TmdbBuilderMode.PRODUCTION) {
                    val companies = uiState.tmdbCompanyResults
                    companies.size to TmdbCompanyItemContent(companies, viewModel::addTmdbSources, uiState)
                } else {
                    val collections = uiState.tmdbCollectionResults
                    collections.size to TmdbCollectionItemContent(collections, { viewModel.addTmdbSources(listOf(it)) }, uiState)
                }
                LazyColumn(verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.xs)) {
                    // The renderer is called with the lazy item scope and the index.
                    items(results.first) { index -> results.second(this, index) }
                }
            }
            else -> Row(horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)) {
                // Non-digits are dropped as they are typed, so entering "12a3" leaves "123".
                InputField(
                    value = input.value,
                    onValueChange = { input.value = it.filter(Char::isDigit) },
                    modifier = Modifier.weight(1f).testTag(TmdbSourceBuilderTestTags.QUERY),
                    placeholder = tmdbModeLabel(mode),
                    keyboardType = KeyboardType.Number
                )
                // toIntOrNull gives null for an empty field or a number beyond Int range, such as
                // "99999999999", and the press then does nothing.
                Button(onClick = { input.value.toIntOrNull()?.let { viewModel.addTmdbSourceById(it, moviesLabel, seriesLabel) } }) {
                    Text(stringResource(R.string.action_select))
                }
            }
        }
    }
}
