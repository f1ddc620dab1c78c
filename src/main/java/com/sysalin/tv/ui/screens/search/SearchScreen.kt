/*
 * Builds the Search and Discover screens from SearchViewModel's uiState. The Search screen has a
 * header row with a voice button or a search icon and the query field, then a chip row of
 * suggestions or recent searches. Below that it shows Discover, a hint, a loading indicator, a
 * no-results message, or a LazyColumn of catalog rows. The per-row focus maps, keyed by each row's
 * stableKey, are shared with SearchRowItemContent, and a lifecycle resume re-arms focus restoring.
 * Rows and the Discover grid each ask the view model for another page once their last visible item
 * comes within LOAD_MORE_THRESHOLD of the end.
 */
package com.sysalin.tv.ui.screens.search

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.tv.material3.FilterChip
import androidx.tv.material3.Icon
import androidx.tv.material3.IconButton
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.DiscoverLocation
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.stableKey
import com.sysalin.tv.ui.components.EmptyScreenState
import com.sysalin.tv.ui.components.LoadingIndicator
import com.sysalin.tv.ui.components.PosterCardStyle
import com.sysalin.tv.ui.screens.account.InputField
import com.sysalin.tv.ui.theme.SysalinTheme
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Search: the query field (typed or spoken), name suggestions while typing and recent searches
 * before, then a row per add-on catalog that found something. Where the layout settings put
 * Discover inside Search, it fills the page until a search is made.
 */
@Composable
fun SearchScreen(
    onNavigateToDetail: (String, String, String) -> Unit,
    onNavigateToSeeAll: (String, String, String) -> Unit,
    viewModel: SearchViewModel = hiltViewModel()
) {
    // The State object itself is kept as well as the delegated value, because SearchRowItemContent
    // takes the State and can read the current uiState when it runs.
    val uiStateState = viewModel.uiState.collectAsState()
    val uiState by uiStateState
    val watchedMovieIdsState = viewModel.watchedMovieIds.collectAsState()
    // An initial value is given here, so the screen sees an empty set until the first emission
    // arrives.
    val watchedSeriesIdsState = viewModel.watchedSeriesIds.collectAsState(initial = emptySet())
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current

    val searchFocusRequester = remember { FocusRequester() }
    val voiceFocusRequester = remember { FocusRequester() }
    // These four maps are keyed by row stableKey. They are plain maps held in remember, so writing
    // to them does not cause recomposition, and they last only as long as this composition.
    val searchRowStates = remember { mutableMapOf<String, LazyListState>() }
    val searchRowFocusRequesters = remember { mutableMapOf<String, FocusRequester>() }
    val searchRowEntryFocusRequesters = remember { mutableMapOf<String, FocusRequester>() }
    val searchRowFocusedItemIndex = remember { mutableMapOf<String, Int>() }
    // This starts true when the view model already holds a saved focus position, so the first
    // composition of the results tries to restore it.
    val restoringSearchFocus = remember { mutableStateOf(viewModel.hasSavedSearchFocus) }
    val didRestoreSearchFocus = remember { mutableStateOf(false) }
    val focusResults = remember { mutableStateOf(false) }
    val lastFocusedRowKey = remember { mutableStateOf<String?>(null) }
    // Holds the submitted query whose results should take focus once they appear; it is null when
    // nothing is pending.
    val pendingFocusMoveToResultsQuery = remember { mutableStateOf<String?>(null) }

    // Voice input, where the device has a recognizer.
    val voiceSearchAvailable = remember { SpeechRecognizer.isRecognitionAvailable(context) }
    // Wrapped in rememberUpdatedState so the initial-focus effect, launched with the key Unit,
    // receives a State it can read.
    val latestVoiceSearchAvailable = rememberUpdatedState(voiceSearchAvailable)
    val isVoiceListening = remember { mutableStateOf(false) }
    val voiceRmsLevel = remember { mutableFloatStateOf(0f) }
    // Wrapped in rememberUpdatedState so the listener, which is created once, always calls this
    // latest lambda. A blank recognition result is ignored; any other text fills the field and is
    // searched at once.
    val onVoiceQueryResult = rememberUpdatedState<(String) -> Unit> { recognized ->
        if (recognized.isNotBlank()) {
            viewModel.onQueryChange(recognized)
            viewModel.onSearch(recognized)
        }
    }
    // These strings are resolved here during composition, because stringResource can only be
    // called in composition and the listener runs outside it.
    val voiceNoSpeech = stringResource(R.string.search_voice_no_speech)
    val voiceMicPermission = stringResource(R.string.search_voice_mic_permission)
    val voiceFailed = stringResource(R.string.search_voice_failed)
    // remember keeps one recognizer for this composition; it is null when recognition is
    // unavailable.
    val speechRecognizer = remember {
        if (voiceSearchAvailable) SpeechRecognizer.createSpeechRecognizer(context) else null
    }
    // Keyed on the recognizer, so the listener is attached once. The SpeechRecognizerDisposable
    // returned at the end is this effect's dispose result.
    DisposableEffect(speechRecognizer) {
        speechRecognizer?.setRecognitionListener(
            VoiceRecognitionListener(
                context, voiceNoSpeech, voiceMicPermission, voiceFailed,
                isVoiceListening, voiceRmsLevel, onVoiceQueryResult
            )
        )
        SpeechRecognizerDisposable(speechRecognizer)
    }
    // isVoiceListening is set before listening starts so the mic tint changes at once. When there
    // is no recognizer, nothing happens. The intent asks for the free-form language model.
    val startListening = {
        speechRecognizer?.let { recognizer ->
            isVoiceListening.value = true
            recognizer.startListening(
                Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                    .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            )
        }
    }
    // Only a granted permission starts listening; a denial leaves the screen unchanged.
    val micPermissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) startListening()
    }

    // Runs once on first composition, passing both focus requesters and the availability State to
    // SearchInitialFocusRequester.
    LaunchedEffect(Unit) {
        SearchInitialFocusRequester(voiceFocusRequester, searchFocusRequester, latestVoiceSearchAvailable).requestInitialFocus()
    }
    // Back from a title, the saved row and item take focus again.
    DisposableEffect(lifecycleOwner) {
        // Only an ON_RESUME while the view model holds a saved focus re-arms restoring. Setting
        // didRestoreSearchFocus back to false lets the row content perform the restore once more.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME && viewModel.hasSavedSearchFocus) {
                restoringSearchFocus.value = true
                didRestoreSearchFocus.value = false
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // This object is the effect's dispose result for the observer added just above.
        LifecycleObserverDisposable(lifecycleOwner, observer)
    }

    // Decides from the Discover location, the typed query and the submitted query whether Discover
    // takes the place of the search results.
    val showDiscover = shouldShowDiscoverInSearch(uiState.discoverLocation, uiState.query, uiState.submittedQuery)
    val posterCardStyle = PosterCardStyle.Default

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(SysalinTheme.colors.background)
            .padding(top = SysalinTheme.spacing.xl),
        verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md)
    ) {
        Row(
            modifier = Modifier.padding(horizontal = SysalinTheme.spacing.screen.gutter),
            horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (voiceSearchAvailable) {
                IconButton(
                    onClick = {
                        val granted = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                        if (granted) startListening() else micPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
                    },
                    modifier = Modifier.focusRequester(voiceFocusRequester)
                ) {
                    Icon(
                        Icons.Default.Mic,
                        contentDescription = stringResource(R.string.search_voice),
                        tint = if (isVoiceListening.value) SysalinTheme.colors.secondary else SysalinTheme.colors.textPrimary
                    )
                }
            } else {
                Icon(Icons.Default.Search, contentDescription = null, tint = SysalinTheme.colors.textSecondary)
            }
            InputField(
                value = uiState.query,
                onValueChange = viewModel::onQueryChange,
                modifier = Modifier
                    .weight(1f)
                    .focusRequester(searchFocusRequester),
                placeholder = stringResource(R.string.search_placeholder),
                imeAction = ImeAction.Search,
                onImeAction = {
                    val submitted = submittedSearchQuery(uiState.query)
                    pendingFocusMoveToResultsQuery.value = submitted.ifEmpty { null }
                    focusResults.value = submitted.isNotEmpty()
                    viewModel.onSearch()
                }
            )
        }
        // Suggestions are shown while the trimmed typed text differs from the submitted query, and
        // recent searches are shown when the field is blank. For example, with the query " matrix
        // " and the submitted query "matrix", the trimmed texts match and the query is not blank,
        // so no chips are shown.
        val chips = when {
            uiState.suggestions.isNotEmpty() && uiState.query.trim() != uiState.submittedQuery -> uiState.suggestions
            uiState.query.isBlank() -> uiState.discoverTopSuggestions
            else -> emptyList()
        }
        if (chips.isNotEmpty()) {
            Row(
                modifier = Modifier.padding(horizontal = SysalinTheme.spacing.screen.gutter),
                horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // This is an identity check, so the Recent label appears only when the chosen list
                // is the discoverTopSuggestions instance itself; a suggestions list with the same
                // content gets no label.
                if (chips === uiState.discoverTopSuggestions) {
                    Text(
                        text = stringResource(R.string.search_recent),
                        style = MaterialTheme.typography.labelLarge,
                        color = SysalinTheme.colors.textSecondary
                    )
                }
                LazyRow(horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)) {
                    // Each chip is keyed by its text, so every suggestion in one list must be
                    // unique.
                    items(chips, key = { it }) { suggestion ->
                        FilterChip(selected = false, onClick = { viewModel.onSuggestionSelected(suggestion) }) {
                            Text(suggestion)
                        }
                    }
                }
            }
        }
        Box(modifier = Modifier.fillMaxSize()) {
            // The order of the branches decides what shows. Discover comes first, then the hint
            // while nothing has been submitted, then loading only while there are still no rows.
            // Rows that have already arrived stay visible while searching goes on.
            when {
                showDiscover -> DiscoverContent(
                    viewModel = viewModel,
                    uiState = uiState,
                    onNavigateToDetail = onNavigateToDetail,
                    posterCardStyle = posterCardStyle,
                    watchedSeriesIds = watchedSeriesIdsState.value,
                    watchedMovieIds = watchedMovieIdsState.value
                )
                uiState.submittedQuery.isBlank() -> EmptyScreenState(
                    title = stringResource(R.string.search_hint),
                    icon = Icons.Default.Search,
                    height = 260.dp
                )
                uiState.catalogRows.isEmpty() && uiState.isSearching -> LoadingIndicator(Modifier.fillMaxWidth())
                uiState.catalogRows.isEmpty() -> EmptyScreenState(
                    title = stringResource(R.string.search_no_results, uiState.submittedQuery),
                    icon = Icons.Default.Search,
                    height = 260.dp
                )
                else -> {
                    val rows = uiState.catalogRows
                    // Built once per composition and invoked for each index. It shares the focus
                    // maps and States so that focus restoring and moving to the results happen
                    // inside the rows.
                    val rowContent = SearchRowItemContent(
                        items = rows,
                        searchRowStates = searchRowStates,
                        searchRowFocusRequesters = searchRowFocusRequesters,
                        searchRowEntryFocusRequesters = searchRowEntryFocusRequesters,
                        restoringSearchFocus = restoringSearchFocus,
                        viewModel = viewModel,
                        searchRowFocusedItemIndex = searchRowFocusedItemIndex,
                        onNavigateToDetail = onNavigateToDetail,
                        onNavigateToSeeAll = onNavigateToSeeAll,
                        posterCardStyle = posterCardStyle,
                        watchedSeriesIds = watchedSeriesIdsState,
                        watchedMovieIds = watchedMovieIdsState,
                        uiState = uiStateState,
                        focusResults = focusResults,
                        lastFocusedRowKey = lastFocusedRowKey,
                        didRestoreSearchFocus = didRestoreSearchFocus,
                        pendingFocusMoveToResultsQuery = pendingFocusMoveToResultsQuery
                    )
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(bottom = SysalinTheme.spacing.xl),
                        verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.lg)
                    ) {
                        // The stableKey keys keep each row's lazy item, and its state, in place
                        // when rows are added or reordered.
                        items(
                            count = rows.size,
                            key = { rows[it].stableKey() },
                            contentType = CatalogRowContentType(rows)
                        ) { index ->
                            with(rowContent) { invoke(index) }
                            // A row near its end asks for its next page.
                            val rowKey = rows[index].stableKey()
                            // Keyed on rowKey. If no list state is stored under the key when the
                            // effect starts, the effect ends and does not run again until the key
                            // changes.
                            LaunchedEffect(rowKey) {
                                val state = searchRowStates[rowKey] ?: return@LaunchedEffect
                                // Emits the last visible item index, or -1 when none is visible,
                                // and only when that index changes. The row is looked up in the
                                // view model's current state at each emission, so newly loaded
                                // pages count. For example, with 20 items and a threshold of 5,
                                // loadMore runs once the last visible index reaches 15.
                                snapshotFlow { state.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1 }
                                    .distinctUntilChanged()
                                    .collect { last ->
                                        val row = viewModel.uiState.value.catalogRows.firstOrNull { it.stableKey() == rowKey }
                                        if (row != null && last >= row.items.size - LOAD_MORE_THRESHOLD) viewModel.loadMore(rowKey)
                                    }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Discover as a screen of its own (the sidebar's entry): the same selections and results as in
 * Search. A See all opens it on [seeAllCatalog] (catalog id, add-on id, type).
 */
@Composable
fun DiscoverScreen(
    onNavigateToDetail: (String, String, String) -> Unit,
    seeAllCatalog: Triple<String, String, String>? = null,
    viewModel: SearchViewModel = hiltViewModel()
) {
    // Keyed on seeAllCatalog. The plain Discover entry passes null and loads nothing here; a See
    // all opens the given catalog.
    LaunchedEffect(seeAllCatalog) {
        seeAllCatalog?.let { (catalogId, addonId, type) -> viewModel.showCatalog(catalogId, addonId, type) }
    }
    val uiState by viewModel.uiState.collectAsState()
    val watchedMovieIds by viewModel.watchedMovieIds.collectAsState()
    val watchedSeriesIds by viewModel.watchedSeriesIds.collectAsState(initial = emptySet())
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(SysalinTheme.colors.background)
            .padding(top = SysalinTheme.spacing.xl),
        verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md)
    ) {
        Text(
            text = stringResource(R.string.nav_discover),
            style = MaterialTheme.typography.headlineMedium,
            color = SysalinTheme.colors.textPrimary,
            modifier = Modifier.padding(horizontal = SysalinTheme.spacing.screen.gutter)
        )
        DiscoverContent(
            viewModel = viewModel,
            uiState = uiState,
            onNavigateToDetail = onNavigateToDetail,
            posterCardStyle = PosterCardStyle.Default,
            watchedSeriesIds = watchedSeriesIds,
            watchedMovieIds = watchedMovieIds
        )
    }
}

/** Discover: type, catalog and genre choices over the selected catalog's titles as a grid. */
@Composable
private fun DiscoverContent(
    viewModel: SearchViewModel,
    uiState: SearchUiState,
    onNavigateToDetail: (String, String, String) -> Unit,
    posterCardStyle: PosterCardStyle,
    watchedSeriesIds: Set<String>,
    watchedMovieIds: Set<String>,
) {
    // Runs on first composition and again whenever the Discover location changes.
    LaunchedEffect(uiState.discoverLocation) { viewModel.initializeDiscover() }
    Column(verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)) {
        // The no-catalogs message appears only after initialization; before that, the empty chip
        // rows and the results area are shown.
        if (uiState.discoverInitialized && uiState.discoverCatalogs.isEmpty()) {
            EmptyScreenState(title = stringResource(R.string.discover_no_catalogs), height = 260.dp)
            return@Column
        }
        // Each type appears once, in the order the catalogs list it.
        val types = uiState.discoverCatalogs.map { it.type }.distinct()
        val chipRowModifier = Modifier.padding(horizontal = SysalinTheme.spacing.screen.gutter)
        LazyRow(modifier = chipRowModifier, horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)) {
            // The "type_" and "catalog_" prefixes keep the keys of the two chip kinds apart within
            // this single LazyRow.
            items(types, key = { "type_$it" }) { type ->
                FilterChip(selected = type == uiState.selectedDiscoverType, onClick = { viewModel.selectDiscoverType(type) }) {
                    Text(
                        when (type) {
                            "movie" -> stringResource(R.string.type_movies)
                            "series" -> stringResource(R.string.type_series_plural)
                            else -> type.replaceFirstChar { it.uppercase() }
                        }
                    )
                }
            }
            items(uiState.discoverCatalogsForType, key = { "catalog_${it.key}" }) { catalog ->
                FilterChip(selected = catalog.key == uiState.selectedDiscoverCatalogKey, onClick = { viewModel.selectDiscoverCatalog(catalog.key) }) {
                    Text(catalog.catalogName)
                }
            }
        }
        val genres = uiState.selectedDiscoverCatalog?.genres.orEmpty()
        if (genres.isNotEmpty()) {
            LazyRow(modifier = chipRowModifier, horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)) {
                // The All chip is left out only when the catalog requires a genre. A null value
                // for genreRequired also shows the chip.
                if (uiState.selectedDiscoverCatalog?.genreRequired != true) {
                    item(key = "genre_all") {
                        FilterChip(selected = uiState.selectedDiscoverGenre == null, onClick = { viewModel.selectDiscoverGenre(null) }) {
                            Text(stringResource(R.string.collections_editor_all_genres))
                        }
                    }
                }
                items(genres, key = { "genre_$it" }) { genre ->
                    FilterChip(selected = genre == uiState.selectedDiscoverGenre, onClick = { viewModel.selectDiscoverGenre(genre) }) {
                        Text(genre)
                    }
                }
            }
        }
        val results = uiState.discoverResults
        when {
            // The loading indicator appears only while there are no results, so the grid stays on
            // screen while later pages load.
            uiState.discoverLoading && results.isEmpty() -> LoadingIndicator(Modifier.fillMaxWidth())
            results.isEmpty() -> EmptyScreenState(title = stringResource(R.string.discover_empty), height = 260.dp)
            else -> DiscoverGrid(
                results = results,
                viewModel = viewModel,
                onNavigateToDetail = onNavigateToDetail,
                posterCardStyle = posterCardStyle,
                watchedSeriesIds = watchedSeriesIds,
                watchedMovieIds = watchedMovieIds,
                addonBaseUrl = uiState.selectedDiscoverCatalog?.addonBaseUrl.orEmpty()
            )
        }
    }
}

/**
 * Shows Discover results as a poster grid that loads the next page near its end; a click opens
 * details and a long press opens the poster options.
 */
@Composable
private fun DiscoverGrid(
    results: List<MetaPreview>,
    viewModel: SearchViewModel,
    onNavigateToDetail: (String, String, String) -> Unit,
    posterCardStyle: PosterCardStyle,
    watchedSeriesIds: Set<String>,
    watchedMovieIds: Set<String>,
    addonBaseUrl: String,
) {
    val gridState = rememberLazyGridState()
    val itemFocusRequesters = remember { mutableMapOf<Int, FocusRequester>() }
    val firstItemFocusRequester = remember { FocusRequester() }
    val restoreFocusRequester = remember { FocusRequester() }
    // derivedStateOf makes the screen recompose only when this boolean flips. The threshold is
    // doubled here to 10; for example, with 40 items, nearEnd turns true once the last visible
    // index reaches 30. With no layout yet (no visible items and a total of zero), -1 ≥ -10 holds.
    val nearEnd by remember {
        derivedStateOf {
            val last = gridState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1
            last >= gridState.layoutInfo.totalItemsCount - LOAD_MORE_THRESHOLD * 2
        }
    }
    // results.size is also a key, so if the grid is still near its end after a page arrives,
    // another page is requested.
    LaunchedEffect(nearEnd, results.size) { if (nearEnd) viewModel.loadMoreDiscover() }
    // Rebuilt only when the view model instance changes.
    val openOptions = remember(viewModel) { PosterOptionsOpener(viewModel) }
    // Focus restoring is switched off for this grid: there is no restore index, and results never
    // take focus on arrival.
    val itemContent = GridItemContent(
        items = results,
        effectiveShouldRestoreFocusedItem = false,
        effectiveFocusedItemIndex = -1,
        restoreFocusRequester = restoreFocusRequester,
        focusResults = false,
        firstItemFocusRequester = firstItemFocusRequester,
        adaptiveStyle = posterCardStyle,
        onItemClick = { _, item -> onNavigateToDetail(item.id, item.apiType, addonBaseUrl) },
        onItemLongPress = { item -> openOptions(item, addonBaseUrl) },
        onItemFocused = { },
        itemFocusRequesters = itemFocusRequesters,
        watchedSeriesIds = watchedSeriesIds,
        watchedMovieIds = watchedMovieIds
    )
    LazyVerticalGrid(
        columns = GridCells.Adaptive(posterCardStyle.width + SysalinTheme.spacing.md),
        state = gridState,
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(horizontal = SysalinTheme.spacing.screen.gutter, vertical = SysalinTheme.spacing.sm),
        verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.lg),
        horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md)
    ) {
        items(
            count = results.size,
            key = IndexedItemKey(results) { _, item -> "${item.apiType}:${item.id}" },
            span = GridItemSpanLookup({ _, _, _ -> GridItemSpan(1) }, results)
        ) { index -> itemContent(this, index) }
    }
}

/** A row or grid asks for more once focus is this close to its end. */
private const val LOAD_MORE_THRESHOLD = 5
