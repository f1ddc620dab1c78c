/*
 * Draws Home in one of three layouts, Classic, Grid or Modern, chosen from the view model's UI
 * state, after a loading indicator or an empty state when there is nothing to show yet. All three
 * read the focus state the view model kept from the last visit, so they start at the saved scroll
 * position and send focus back to the saved row or cell; when Home leaves composition, each writes
 * where focus and scrolling are back through saveFocusState. Catalogs still shown as placeholders
 * are loaded only once their rows come near the screen, through requestLazyCatalogLoad. The
 * continue-watching options dialog and the poster list picker sit over any layout: the first is
 * local state here, the second is driven by the view model's state.
 */
package com.sysalin.tv.ui.screens.home

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.BringIntoViewSpec
import androidx.compose.foundation.gestures.LocalBringIntoViewSpec
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import coil3.SingletonImageLoader
import coil3.compose.AsyncImage
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.CatalogRow
import com.sysalin.tv.domain.model.FocusedPosterTrailerPlaybackTarget
import com.sysalin.tv.domain.model.HomeLayout
import com.sysalin.tv.domain.model.LibrarySourceMode
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.WatchProgress
import com.sysalin.tv.domain.model.stableKey
import com.sysalin.tv.ui.components.EmptyScreenState
import com.sysalin.tv.ui.components.HeroCarousel
import com.sysalin.tv.ui.components.TrailerPreview
import com.sysalin.tv.ui.components.LoadingIndicator
import com.sysalin.tv.ui.components.PlayerPanelRow
import com.sysalin.tv.ui.components.PosterCardStyle
import com.sysalin.tv.ui.components.SysalinDialog
import com.sysalin.tv.ui.components.posteroptions.PosterOptionsViewModel
import com.sysalin.tv.ui.theme.SysalinComponents
import com.sysalin.tv.ui.theme.SysalinTheme
import com.sysalin.tv.ui.screens.tmdb.RailsBringIntoViewSpec
import com.sysalin.tv.ui.util.FastScrollMode
import com.sysalin.tv.ui.util.LocalFastScrollActive
import com.sysalin.tv.ui.util.LocalFastScrollMode
import com.sysalin.tv.ui.util.LocalSysalinFocusScrollEnabled
import com.sysalin.tv.ui.util.StableRef
import com.sysalin.tv.ui.util.dpadRepeatThrottle
import com.sysalin.tv.ui.util.asStable
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlin.jvm.internal.Ref

/**
 * The Home screen, in the layout the settings choose: Classic (the hero, continue watching and a
 * row per catalog), Grid (the catalogs' titles as one grid under section titles) or Modern (a large
 * hero of the focused title over rows of cards). A title opens through [onNavigateToDetail]
 * (id, type, add-on base URL); a continue-watching card resumes through [onContinueWatchingClick].
 */
@Composable
fun HomeScreen(
    onNavigateToDetail: (String, String, String) -> Unit,
    onContinueWatchingClick: (WatchProgress) -> Unit,
    onNavigateToCatalogSeeAll: (String, String, String) -> Unit,
    onNavigateToFolderDetail: (String, String) -> Unit,
    viewModel: HomeViewModel = hiltViewModel(),
    posterOptions: PosterOptionsViewModel = hiltViewModel(),
) {
    // Both flows are read as Compose state, so any change in the view model recomposes this
    // screen; the long-press handler below reads uiState.value at press time instead, since a
    // remembered lambda would otherwise keep the state it was created with.
    val uiState by viewModel.uiState.collectAsState()
    val focusState by viewModel.focusState.collectAsState()
    // Opening a title passes its backdrop on, for the detail screen to show while it loads.
    val openDetail: (String, String, String) -> Unit = remember(viewModel, onNavigateToDetail) {
        { id, type, addonBaseUrl ->
            HeroBackdropState.update(viewModel.findCatalogItemById(id)?.background)
            // The backdrop is handed over before navigating, so it is already set when the detail
            // screen first draws; when the id is not among the items the view model can find, null
            // is passed.
            onNavigateToDetail(id, type, addonBaseUrl)
        }
    }
    // Only the navigation callback is a key here, because this lambda takes everything it needs
    // from the progress and never touches the view model; a progress with no add-on base URL
    // navigates with an empty one.
    val openContinueWatchingDetail: (WatchProgress) -> Unit = remember(onNavigateToDetail) {
        { progress ->
            HeroBackdropState.update(progress.backdrop)
            onNavigateToDetail(progress.contentId, progress.contentType, progress.addonBaseUrl.orEmpty())
        }
    }
    // A poster's long press opens its library options, or the lists of a tracking library source
    // (one that is connected has lists; until then the library is the local one).
    val onPosterLongPress: (MetaPreview, String) -> Unit = remember(viewModel, posterOptions) {
        { item, addonBaseUrl ->
            val state = viewModel.uiState.value
            // The local library, or a tracking source that has no list tabs yet, gets the poster
            // options sheet; only a tracking source with at least one list opens the list picker,
            // which needs those tabs to draw its rows.
            if (state.librarySourceMode == LibrarySourceMode.LOCAL || state.libraryListTabs.isEmpty()) {
                // The row's add-on base URL goes along so the options act on the item as that
                // add-on serves it.
                posterOptions.show(item, addonBaseUrl)
            } else {
                viewModel.openPosterListPicker(item)
            }
        }
    }
    // The open dialog lives in remembered state rather than in the view model: null means closed,
    // and setting a progress opens the dialog for that card; it is lost if Home leaves
    // composition.
    val continueWatchingOptions = remember { mutableStateOf<WatchProgress?>(null) }
    // Remembered without keys, since the lambda only writes the state holder above, which never
    // changes.
    val openContinueWatchingOptions: (WatchProgress) -> Unit = remember { { continueWatchingOptions.value = it } }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(SysalinTheme.colors.background)
            .testTag(HomeTestTags.SCREEN)
    ) {
        // Rows still waiting for their catalog do not count until one has titles.
        val hasContent = uiState.catalogRows.isNotEmpty() ||
            uiState.homeRows.any { it is HomeRow.CollectionRow } ||
            (uiState.continueWatchingEnabled && uiState.continueWatchingItems.isNotEmpty())
        // The order matters: the layout preferences must be known before any layout draws, or one
        // layout could flash before the saved one replaces it; a load in progress only shows the
        // indicator while there is nothing else to show.
        when {
            // For example, with isLoading still true but one collection row that has folders,
            // hasContent is true, so that collection shows at once instead of waiting for the
            // catalogs.
            !uiState.layoutPreferencesReady || (uiState.isLoading && !hasContent) ->
                LoadingIndicator(modifier = Modifier.align(Alignment.Center))
            // Reached only when loading is over and nothing can be shown; the message tells apart
            // having no add-ons at all from having add-ons whose catalogs gave no rows.
            !hasContent -> EmptyScreenState(
                title = stringResource(if (uiState.hasInstalledAddons) R.string.web_no_catalogs else R.string.web_no_addons),
                modifier = Modifier
                    .align(Alignment.Center)
                    .testTag(HomeTestTags.EMPTY)
            )
            else -> when (uiState.homeLayout) {
                // Each layout gets the same wrapped detail opener, so every path into a detail
                // screen passes the backdrop on first.
                HomeLayout.CLASSIC -> ClassicHomeContent(
                    uiState = uiState,
                    focusState = focusState,
                    viewModel = viewModel,
                    onNavigateToDetail = openDetail,
                    onContinueWatchingClick = onContinueWatchingClick,
                    onContinueWatchingOptions = openContinueWatchingOptions,
                    onCatalogItemLongPress = onPosterLongPress,
                    onNavigateToCatalogSeeAll = onNavigateToCatalogSeeAll,
                    onNavigateToFolderDetail = onNavigateToFolderDetail,
                )
                // Grid shares the Classic callbacks; its cells come from the same home rows,
                // flattened by buildGridItems.
                HomeLayout.GRID -> GridHomeContent(
                    uiState = uiState,
                    focusState = focusState,
                    viewModel = viewModel,
                    onNavigateToDetail = openDetail,
                    onContinueWatchingClick = onContinueWatchingClick,
                    onContinueWatchingOptions = openContinueWatchingOptions,
                    onCatalogItemLongPress = onPosterLongPress,
                    onNavigateToCatalogSeeAll = onNavigateToCatalogSeeAll,
                    onNavigateToFolderDetail = onNavigateToFolderDetail,
                )
                // Modern gets no See all handler; its rows come from the view model's modern
                // presentation rather than straight from the home rows.
                HomeLayout.MODERN -> ModernHomeContent(
                    uiState = uiState,
                    focusState = focusState,
                    viewModel = viewModel,
                    onNavigateToDetail = openDetail,
                    onContinueWatchingClick = onContinueWatchingClick,
                    onContinueWatchingOptions = openContinueWatchingOptions,
                    onCatalogItemLongPress = onPosterLongPress,
                    onNavigateToFolderDetail = onNavigateToFolderDetail,
                )
            }
        }
        // Drawn after the layout inside the same Box, so the dialog lies over the content; Details
        // goes through the backdrop-passing opener, Remove through the view model.
        continueWatchingOptions.value?.let { progress ->
            ContinueWatchingOptionsDialog(
                progress = progress,
                onDismiss = { continueWatchingOptions.value = null },
                onDetails = { openContinueWatchingDetail(progress) },
                onRemove = { viewModel.removeContinueWatching(progress) },
            )
        }
        // The picker is opened and closed only through the view model's state flag, so it reopens
        // as it was after a recomposition.
        if (uiState.showPosterListPicker) PosterListPickerDialog(uiState, viewModel)
    }
}

/** A continue-watching card's options: its details, or off the row. */
@Composable
private fun ContinueWatchingOptionsDialog(
    progress: WatchProgress,
    onDismiss: () -> Unit,
    onDetails: () -> Unit,
    onRemove: () -> Unit,
) {
    // The dialog's description is a fixed subtitle; its title is the name saved with the progress.
    SysalinDialog(onDismiss = onDismiss, title = progress.name, description = stringResource(R.string.cw_dialog_subtitle)) {
        val firstFocus = remember { FocusRequester() }
        // Keyed on the progress so a new card's dialog takes focus again; runCatching absorbs the
        // failure requestFocus raises when the requester is not attached to a node yet.
        LaunchedEffect(progress) { runCatching { firstFocus.requestFocus() } }
        // Every action closes the dialog before it runs, so the dialog is already closed when the
        // detail screen opens or the card is removed.
        PlayerPanelRow(
            title = stringResource(R.string.cw_action_go_to_details),
            selected = false,
            onClick = { onDismiss(); onDetails() },
            focusRequester = firstFocus
        )
        // Removing goes through the view model; the card leaves the row once its continue-watching
        // list no longer holds it.
        PlayerPanelRow(title = stringResource(R.string.cw_action_remove), selected = false, onClick = { onDismiss(); onRemove() })
    }
}

/** The library source's lists for a poster, checked where they hold it; Save applies the change. */
@Composable
private fun PosterListPickerDialog(uiState: HomeUiState, viewModel: HomeViewModel) {
    // The tabs serve both as the rows of the picker and as the list of tabs handed to the row
    // content.
    val tabs = uiState.libraryListTabs
    SysalinDialog(
        onDismiss = viewModel::dismissPosterListPicker,
        title = uiState.posterListPickerTitle.orEmpty(),
        description = uiState.posterListPickerError
    ) {
        val firstFocus = remember { FocusRequester() }
        // Keyed on the first tab's key, so focus moves to the first row when the picker opens and
        // again whenever the first tab changes.
        LaunchedEffect(tabs.firstOrNull()?.key) { runCatching { firstFocus.requestFocus() } }
        // The row content is built once per composition with the current membership and pending
        // flag; the lazy list below asks it to draw each index.
        val rows = LibraryListPickerItemContent(
            items = tabs,
            membership = uiState.posterListPickerMembership,
            isPending = uiState.posterListPickerPending,
            onToggle = viewModel::togglePosterListPickerMembership,
            tabs = tabs,
            primaryFocusRequester = firstFocus
        )
        // The height cap keeps a long list of lists scrolling inside the dialog, so the Save row
        // under it stays on screen.
        LazyColumn(Modifier.heightIn(max = 320.dp)) {
            // Rows are keyed by tab key, so a row keeps its place and state when the tab list
            // changes.
            items(count = tabs.size, key = { tabs[it].key }) { index -> with(rows) { Content(index) } }
        }
        // A press while a save is pending is ignored, so one save runs at a time; the error, when
        // there is one, shows as the dialog's description.
        PlayerPanelRow(
            title = stringResource(R.string.action_save),
            selected = false,
            onClick = { if (!uiState.posterListPickerPending) viewModel.savePosterListPicker() }
        )
    }
}

/** The continue-watching row of the Classic and Grid layouts. */
@Composable
private fun ContinueWatchingRow(
    items: List<WatchProgress>,
    uiState: HomeUiState,
    onClick: (WatchProgress) -> Unit,
    onOptions: (WatchProgress) -> Unit,
    onFocused: () -> Unit,
) {
    // Classic and Grid both use the wide continue-watching card from the theme tokens, whatever
    // poster size the settings give.
    val card = SysalinComponents.tokens.continueWatchingWideCard
    // Requesters are kept per index across recompositions; a plain map, since adding one must not
    // recompose the row.
    val requesters = remember { mutableMapOf<Int, FocusRequester>() }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .testTag(HomeTestTags.CONTINUE_WATCHING),
        verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)
    ) {
        Text(
            text = stringResource(R.string.continue_watching),
            style = MaterialTheme.typography.titleMedium,
            color = SysalinTheme.colors.textPrimary,
            modifier = Modifier.padding(horizontal = HOME_HORIZONTAL_PADDING)
        )
        LazyRow(
            contentPadding = PaddingValues(horizontal = HOME_HORIZONTAL_PADDING, vertical = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md)
        ) {
            // Keys must be unique within the row, so the content id is joined with the video id;
            // two episodes of one series then stay two distinct cards.
            items(count = items.size, key = { "${items[it].contentId}#${items[it].videoId}" }) { index ->
                val progress = items[index]
                // The Modern card is reused here, wrapped in a continue-watching payload; it is
                // never drawn as focused from outside and never shows episode thumbnails in these
                // layouts.
                ModernContinueWatchingRowItem(
                    item = ModernPayload.ContinueWatching(progress),
                    itemFocusRequester = requesters.getOrPut(index) { FocusRequester() },
                    isFocused = false,
                    cardWidth = card.width,
                    cardHeight = card.height,
                    blurUnwatchedEpisodes = uiState.blurUnwatchedEpisodes,
                    useEpisodeThumbnails = false,
                    style = uiState.continueWatchingCardStyle,
                    cornerRadius = card.corner,
                    onFocused = onFocused,
                    onClick = { onClick(it.progress) },
                    onOptions = { onOptions(it.progress) },
                )
            }
        }
    }
}

/**
 * Draws the Classic layout as one vertical list: the hero carousel, the continue-watching row,
 * then a row per home row, all keyed so they keep their state while rows load. Focus and scroll
 * come from the saved focus state, and the row, item, per-row scroll and vertical scroll are
 * written back when the layout leaves composition. Placeholders that scroll into view ask the view
 * model to load their catalog, and trailer preview URLs are copied from the view model into local
 * state for the rows.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun ClassicHomeContent(
    uiState: HomeUiState,
    focusState: HomeScreenFocusState,
    viewModel: HomeViewModel,
    onNavigateToDetail: (String, String, String) -> Unit,
    onContinueWatchingClick: (WatchProgress) -> Unit,
    onContinueWatchingOptions: (WatchProgress) -> Unit,
    onCatalogItemLongPress: (MetaPreview, String) -> Unit,
    onNavigateToCatalogSeeAll: (String, String, String) -> Unit,
    onNavigateToFolderDetail: (String, String) -> Unit,
) {
    // Opens at the vertical position saved when Home was last left, 0 and 0 on a first visit.
    val listState = rememberLazyListState(focusState.verticalScrollIndex, focusState.verticalScrollOffset)
    // A state map: the expanded card follows the focused one (see ClassicHomeRowItemContent).
    val rowFocusedItemIndex = remember { mutableStateMapOf<String, Int>() }
    // Plain remembered maps, not state: writes to them do not recompose anything, they only keep
    // per-row data across recompositions for the row content to read and update.
    val previousRowItemKeys = remember { mutableMapOf<String, List<String>>() }
    // One horizontal list state per row key, so each row keeps its scroll while it is off screen;
    // their first visible indices are saved on leaving.
    val rowStates = remember { mutableMapOf<String, LazyListState>() }
    val rowFocusRequesters = remember { mutableMapOf<String, FocusRequester>() }
    // The row content gets these holders instead of the view model's own maps; each holds a whole
    // map that is replaced, never changed in place.
    val stableTrailerPreviewUrls = remember { mutableStateOf<Map<String, String>>(emptyMap()) }
    val stableTrailerPreviewAudioUrls = remember { mutableStateOf<Map<String, String>>(emptyMap()) }
    // Keyed on the view model, so the copy runs for the whole life of this layout.
    LaunchedEffect(viewModel) {
        // snapshotFlow emits again whenever either state map changes; toMap takes a copy, so each
        // emitted pair stays as it was even while the view model's maps keep changing.
        snapshotFlow { viewModel.trailerPreviewUrlsState.toMap() to viewModel.trailerPreviewAudioUrlsState.toMap() }
            .collect { (video, audio) ->
                stableTrailerPreviewUrls.value = video
                stableTrailerPreviewAudioUrls.value = audio
            }
    }
    // True only when a row key was saved, that is, when Home is being returned to rather than
    // opened fresh; the row content reads and clears it.
    val restoringFocus = remember { mutableStateOf(focusState.focusedRowKey != null) }
    val focusedArtwork = remember { mutableStateOf<FocusedArtwork?>(null) }
    val focusedRowKey = remember { mutableStateOf(focusState.focusedRowKey) }
    // Fixed at first composition: it names the row that should take focus back, however focus
    // moves afterwards.
    val currentFocusSnapshot = remember { FocusSnapshot(focusState.focusedRowKey) }
    val heroFocusRequester = remember { FocusRequester() }
    // The hero shows only when it is enabled and has titles; the same rule decides whether it can
    // take the first focus.
    val heroVisible = uiState.heroSectionEnabled && uiState.heroItems.isNotEmpty()
    val showContinueWatching = uiState.continueWatchingEnabled && uiState.continueWatchingItems.isNotEmpty()
    // With no saved row, the hero, when shown, takes first focus; with one, focus is restored to
    // that row instead.
    val shouldRequestInitialFocus = focusState.focusedRowKey == null
    // Rebuilt only when one of the three sizes changes, so cards are not handed a new style object
    // on every recomposition.
    val posterCardStyle = remember(uiState.posterCardWidthDp, uiState.posterCardHeightDp, uiState.posterCardCornerRadiusDp) {
        PosterCardStyle(
            width = uiState.posterCardWidthDp.dp,
            height = uiState.posterCardHeightDp.dp,
            cornerRadius = uiState.posterCardCornerRadiusDp.dp
        )
    }
    val seeAllLabel = stringResource(R.string.action_see_all)
    val homeRows = uiState.homeRows
    // The dispose handler and the visibility collector are created once, so they read the rows
    // through this holder to see the latest list rather than the one of the first composition.
    val latestHomeRows by rememberUpdatedState(homeRows)

    // Where focus was goes to the view model as Home is left (a title opened, another tab).
    DisposableEffect(Unit) {
        // Runs when Classic leaves composition, whether a title was opened, another tab chosen or
        // the layout switched.
        onDispose {
            val rowKey = focusedRowKey.value
            // A row key not among the home rows, such as the continue-watching row's or null,
            // gives an index of -1 while the key itself is still saved.
            val rowIndex = latestHomeRows.indexOfFirst { classicRowKey(it) == rowKey }
            // The item index falls back to 0 when no row had focus or the row never reported one.
            viewModel.saveFocusState(
                HomeScreenFocusState(
                    focusedRowIndex = rowIndex,
                    focusedItemIndex = rowKey?.let { rowFocusedItemIndex[it] } ?: 0,
                    catalogRowScrollStates = rowStates.mapValues { it.value.firstVisibleItemIndex },
                    focusedRowKey = rowKey,
                    verticalScrollIndex = listState.firstVisibleItemIndex,
                    verticalScrollOffset = listState.firstVisibleItemScrollOffset,
                )
            )
        }
    }
    // Catalogs not loaded yet load once their (empty) rows come into view.
    LaunchedEffect(listState) {
        // The visible keys are the lazy list's own item keys, and a placeholder's stable key is
        // the same as its row key, so a placeholder matches exactly when its row is on screen;
        // distinctUntilChanged limits the check to moments when the set of visible rows changes.
        snapshotFlow { listState.layoutInfo.visibleItemsInfo.map { it.key } }
            .distinctUntilChanged()
            .collect { keys ->
                latestHomeRows.forEach { row ->
                    if (row is HomeRow.PlaceholderCatalog && row.stableKey in keys) viewModel.requestLazyCatalogLoad(row.catalogKey)
                }
            }
    }

    // Built on each recomposition from the current rows and holders; the lazy list below calls it
    // with each row index.
    val itemContent = ClassicHomeRowItemContent(
        items = homeRows,
        rowFocusedItemIndex = rowFocusedItemIndex,
        previousRowItemKeys = previousRowItemKeys,
        currentFocusSnapshot = currentFocusSnapshot,
        focusState = focusState,
        shouldRequestInitialFocus = shouldRequestInitialFocus,
        heroVisible = heroVisible,
        uiState = uiState,
        rowStates = rowStates,
        rowFocusRequesters = rowFocusRequesters,
        stableTrailerPreviewUrls = stableTrailerPreviewUrls,
        stableTrailerPreviewAudioUrls = stableTrailerPreviewAudioUrls,
        onNavigateToDetail = onNavigateToDetail,
        onNavigateToCatalogSeeAll = onNavigateToCatalogSeeAll,
        catalogSeeAllLabel = seeAllLabel,
        classicCatalogPosterCardStyle = posterCardStyle,
        onRequestTrailerPreview = viewModel::requestTrailerPreview,
        handleMetaFocus = { id -> viewModel.findCatalogItemById(id)?.let(viewModel::onItemFocused) },
        isCatalogItemWatched = rememberWatchedCheck(uiState, viewModel),
        onCatalogItemLongPress = { item: MetaPreview, row: CatalogRow -> onCatalogItemLongPress(item, row.addonBaseUrl) },
        onFocusedRowKeyChanged = { focusedRowKey.value = it },
        onNavigateToFolderDetail = onNavigateToFolderDetail,
        classicSecondaryPosterCardStyle = posterCardStyle,
        restoringFocusDelegate = restoringFocus,
        focusedArtworkDelegate = focusedArtwork,
    )

    BoxWithConstraints(Modifier.fillMaxSize()) {
        // The width in pixels goes to the hero carousel, which lays out its slides to the
        // available width.
        val width = constraints.maxWidth.toFloat()
        // Advanced's focus scrolling keeps the focused row (and card) just below the top; its fast
        // scroll mode shows only posters in memory while the rows scroll.
        val focusScrollInset = with(LocalDensity.current) { SysalinTheme.spacing.lg.toPx() }
        // When the app's focus scrolling is on, the default spec is wrapped with an inset of the
        // large spacing converted to pixels; otherwise the inherited spec is used as is.
        val bringIntoViewSpec = LocalBringIntoViewSpec.current.let { spec ->
            if (LocalSysalinFocusScrollEnabled.current) RailsBringIntoViewSpec(spec, focusScrollInset) else spec
        }
        // True only in vertical fast scroll mode and only while this list is actually scrolling,
        // so the rows draw normally as soon as scrolling stops.
        val fastScrollActive = LocalFastScrollMode.current == FastScrollMode.Vertical && listState.isScrollInProgress
        CompositionLocalProvider(LocalBringIntoViewSpec provides bringIntoViewSpec, LocalFastScrollActive provides fastScrollActive) {
            // dpadRepeatThrottle is applied to the whole column, so held D-pad keys repeat at its
            // pace across all rows.
            LazyColumn(
                state = listState,
                modifier = Modifier
                    .fillMaxSize()
                    .dpadRepeatThrottle()
                    .testTag(HomeTestTags.ROWS),
                contentPadding = PaddingValues(vertical = SysalinTheme.spacing.lg),
                verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.lg)
            ) {
                // Item keys here, "hero" and the continue-watching key, are the same strings the
                // visibility collector above sees.
                if (heroVisible) {
                    // The hero is given a fixed key so it keeps its slot and carousel position as
                    // rows are added around it.
                    item(key = "hero") {
                        HeroCarousel(
                            items = uiState.heroItems.asStable(),
                            onItemClick = { item -> onNavigateToDetail(item.id, item.apiType, item.sourceAddonBaseUrl.orEmpty()) },
                            modifier = Modifier
                                .fillMaxWidth()
                                .testTag(HomeTestTags.HERO),
                            firstItemFocusRequester = if (shouldRequestInitialFocus) heroFocusRequester else null,
                            ratingsVisibility = uiState.homeImdbRatingsVisibility.showRatings,
                            containerWidth = width,
                        )
                    }
                }
                if (showContinueWatching) {
                    // The row reports its own key as focused, so leaving Home while a card in it
                    // has focus saves that key.
                    item(key = CONTINUE_WATCHING_ROW_KEY) {
                        ContinueWatchingRow(
                            items = uiState.continueWatchingItems,
                            uiState = uiState,
                            onClick = onContinueWatchingClick,
                            onOptions = onContinueWatchingOptions,
                            onFocused = { focusedRowKey.value = CONTINUE_WATCHING_ROW_KEY },
                        )
                    }
                }
                // Rows are keyed with classicRowKey, so when a placeholder becomes its loaded
                // catalog the item keeps the same key, and with it its slot and any focus or
                // scroll state; a catalog that failed or loaded with no titles drops out of
                // homeRows and out of this list.
                items(count = homeRows.size, key = { classicRowKey(homeRows[it]) }) { index ->
                    itemContent(this, index)
                }
            }
        }
    }
}

/** The watched check of the posters, a new one whenever the marks change so the cards redraw. */
@Composable
private fun rememberWatchedCheck(uiState: HomeUiState, viewModel: HomeViewModel): (MetaPreview) -> Boolean =
    remember(uiState.movieWatchedStatus, viewModel) { { item -> viewModel.isCatalogItemWatched(item) } }

/** The key of a Classic row: a catalog's stable key (its placeholder has the same), "collection_<id>". */
internal fun classicRowKey(row: HomeRow): String = when (row) {
    is HomeRow.Catalog -> row.row.stableKey()
    is HomeRow.CollectionRow -> "collection_${row.collection.id}"
    is HomeRow.PlaceholderCatalog -> row.stableKey
}

/**
 * The cells of the Grid Home, each with its key: per catalog its title, its titles and See all
 * (when it has more), per collection its title and folders.
 */
internal fun buildGridItems(homeRows: List<HomeRow>): List<Pair<GridItem, String>> = buildList {
    // For example, a catalog with 3 titles that has more gives 5 cells: its divider, 3 titles and
    // See all; a collection with 2 folders gives 3 cells.
    for (homeRow in homeRows) {
        when (homeRow) {
            is HomeRow.Catalog -> {
                val row = homeRow.row
                // All keys of a catalog's cells start from its stable key, so two catalogs showing
                // the same title still give distinct keys.
                val rowKey = row.stableKey()
                add(GridItem.SectionDivider(row.apiType, row.catalogName) to "divider_$rowKey")
                // Titles met twice in one row count once, by type and id, since the cell key is
                // built from that pair and lazy grid keys must be unique.
                row.items.distinctBy { it.apiType to it.id }.forEach { item ->
                    add(GridItem.Content(item, row.addonBaseUrl, row.addonId, row.catalogId) to "$rowKey#${item.apiType}:${item.id}")
                }
                // See all appears only while the catalog reports more pages; it opens that catalog
                // in Discover.
                if (row.hasMore) add(GridItem.SeeAll(row.catalogId, row.addonId, row.apiType) to "seeall_$rowKey")
            }
            is HomeRow.CollectionRow -> {
                val collection = homeRow.collection
                add(GridItem.CollectionHeader(collection.name) to "collection_header_${collection.id}")
                // Each folder cell carries the collection id and name, and its key joins the
                // collection id with the folder id.
                collection.folders.forEach { folder ->
                    add(
                        GridItem.CollectionFolder(collection.id, folder, collection.name, focusGlowEnabled = true) to
                            "collection_${collection.id}#${folder.id}"
                    )
                }
            }
            is HomeRow.PlaceholderCatalog -> Unit
        }
    }
}

/** Section titles and the hero take a whole line of the grid. */
private fun gridSpan(scope: LazyGridItemSpanScope, cell: Any?): GridItemSpan {
    // The lazy grid hands its item as Any?; a cell that is not one of the pairs built here gets a
    // full line as well.
    val item = (cell as? Pair<*, *>)?.first
    // Only titles, See all and folders take one column each, so they pack side by side; dividers,
    // collection headers and the hero run the full width.
    return if (item is GridItem.Content || item is GridItem.SeeAll || item is GridItem.CollectionFolder) {
        GridItemSpan(1)
    } else {
        GridItemSpan(scope.maxLineSpan)
    }
}

/**
 * Draws the Grid layout: the hero and the continue-watching row across the full width, then every
 * catalog's titles as cells under their section titles, with collections' folders after them. The
 * cell list is rebuilt only when the home rows change. On a return to Home, focus goes back to the
 * cell it left after a short delay, unless the user has scrolled the grid first; on leaving, the
 * focused key and the scroll position are saved.
 */
@Composable
private fun GridHomeContent(
    uiState: HomeUiState,
    focusState: HomeScreenFocusState,
    viewModel: HomeViewModel,
    onNavigateToDetail: (String, String, String) -> Unit,
    onContinueWatchingClick: (WatchProgress) -> Unit,
    onContinueWatchingOptions: (WatchProgress) -> Unit,
    onCatalogItemLongPress: (MetaPreview, String) -> Unit,
    onNavigateToCatalogSeeAll: (String, String, String) -> Unit,
    onNavigateToFolderDetail: (String, String) -> Unit,
) {
    // Starts at the saved scroll position; in this layout the saved row key names a grid cell
    // rather than a row.
    val gridState = rememberLazyGridState(focusState.verticalScrollIndex, focusState.verticalScrollOffset)
    // Starts at the saved key and follows the focused cell; it is what is saved on leaving.
    val lastFocusedGridItemKey = remember { mutableStateOf(focusState.focusedRowKey) }
    // Set once the user scrolls the grid, which cancels the pending focus restore below.
    val userScrolledGrid = remember { mutableStateOf(false) }
    // Requesters by cell key, filled by the cell content, so a saved key can be focused again.
    val focusRequesters = remember { mutableMapOf<String, FocusRequester>() }
    val heroFocusRequester = remember { FocusRequester() }
    val firstGridItemFocusRequester = remember { FocusRequester() }
    val heroVisible = uiState.heroSectionEnabled && uiState.heroItems.isNotEmpty()
    val showContinueWatching = uiState.continueWatchingEnabled && uiState.continueWatchingItems.isNotEmpty()
    val shouldRequestInitialFocus = focusState.focusedRowKey == null
    val posterCardStyle = remember(uiState.posterCardWidthDp, uiState.posterCardHeightDp, uiState.posterCardCornerRadiusDp) {
        PosterCardStyle(
            width = uiState.posterCardWidthDp.dp,
            height = uiState.posterCardHeightDp.dp,
            cornerRadius = uiState.posterCardCornerRadiusDp.dp
        )
    }
    val seeAllLabel = stringResource(R.string.action_see_all)
    // The hero is one cell in its own list, put before everything else, and only when shown.
    val heroCells = remember(uiState.heroItems, heroVisible) {
        if (heroVisible) listOf(GridItem.Hero(uiState.heroItems) to "hero") else emptyList()
    }
    // Flattening every row is done only when the home rows change, not on each recomposition.
    val cells = remember(uiState.homeRows) { buildGridItems(uiState.homeRows) }
    // Every cell here is a pair of the item and its key string, so the key is read straight from
    // the pair.
    val cellKey: (Any?) -> Any = { (it as Pair<*, *>).second as String }
    // The item's class name is the content type, so the grid reuses a composed slot only for a
    // cell of the same kind.
    val cellType: (Any?) -> Any? = { (it as Pair<*, *>).first?.javaClass?.simpleName }
    // Grid saves only the focused key and the scroll position; the row index, item index and
    // per-row scroll states keep their defaults.
    val onSaveGridFocusState: (Int, Int, String?) -> Unit = { index, offset, key ->
        viewModel.saveFocusState(HomeScreenFocusState(focusedRowKey = key, verticalScrollIndex = index, verticalScrollOffset = offset))
    }

    // The save callback, the grid state and the last focused key are handed to
    // GridHomeSaveFocusDisposable, which this DisposableEffect returns as its disposal handle.
    DisposableEffect(Unit) { GridHomeSaveFocusDisposable(onSaveGridFocusState, gridState, lastFocusedGridItemKey) }
    LaunchedEffect(gridState) {
        // Each change in whether the grid is scrolling goes to GridHomeContentUserScrollCollector
        // along with the flag it can set.
        snapshotFlow { gridState.isScrollInProgress }.collect(GridHomeContentUserScrollCollector(userScrolledGrid))
    }
    // Returning to the grid puts focus back on the cell it left, unless the grid was moved since.
    LaunchedEffect(Unit) {
        // Nothing is restored on a fresh visit, when no key was saved.
        val key = focusState.focusedRowKey ?: return@LaunchedEffect
        // The delay gives the grid time to compose the saved cell and register its requester
        // before focus is asked of it.
        delay(GRID_FOCUS_RESTORE_DELAY_MS)
        // A cell not composed by then has no requester and nothing happens; runCatching absorbs a
        // requester not yet attached to a node.
        if (!userScrolledGrid.value) runCatching { focusRequesters[key]?.requestFocus() }
    }

    BoxWithConstraints(Modifier.fillMaxSize()) {
        val gridWidth = constraints.maxWidth.toFloat()
        // A new flag on each composition of this block, shared with the cell content so only one
        // cell takes the first-item requester in each pass.
        val firstGridFocusableAssigned = Ref.BooleanRef()
        // The hero cell's content, with the initial focus rule of Classic: it takes first focus
        // only on a fresh visit.
        val heroContent = GridHomeItemsContent4(
            items = heroCells,
            shouldRequestInitialFocus = shouldRequestInitialFocus,
            heroFocusRequester = heroFocusRequester,
            uiState = uiState,
            onNavigateToDetail = onNavigateToDetail,
            gridWidth = gridWidth,
        )
        // The cell content gets flags telling it whether a hero or a continue-watching row sits
        // above it; the focused row key is not tracked here, so that callback does nothing.
        val cellContent = GridItemContent(
            items = cells,
            shouldRequestInitialFocus = shouldRequestInitialFocus,
            heroFocusRequester = heroFocusRequester,
            uiState = uiState,
            onNavigateToDetail = onNavigateToDetail,
            gridWidth = gridWidth,
            hasHero = heroVisible,
            hasContinueWatching = showContinueWatching,
            firstGridFocusableAssigned = firstGridFocusableAssigned,
            firstGridItemFocusRequester = firstGridItemFocusRequester,
            focusRequesters = focusRequesters,
            isCatalogItemWatched = rememberWatchedCheck(uiState, viewModel),
            posterCardStyle = posterCardStyle,
            onNavigateToCatalogSeeAll = onNavigateToCatalogSeeAll,
            catalogSeeAllLabel = seeAllLabel,
            lastFocusedGridItemKey = lastFocusedGridItemKey,
            onFocusedRowKeyChanged = { },
            onItemFocus = viewModel::onItemFocused,
            onCatalogItemLongPress = onCatalogItemLongPress,
            onNavigateToFolderDetail = onNavigateToFolderDetail,
        )
        // Columns are as many as fit at a minimum of the card width plus the medium spacing; for
        // example, 140 dp cards with 16 dp spacing give columns at least 156 dp wide.
        LazyVerticalGrid(
            columns = GridCells.Adaptive(posterCardStyle.width + SysalinTheme.spacing.md),
            state = gridState,
            modifier = Modifier
                .fillMaxSize()
                .testTag(HomeTestTags.ROWS),
            contentPadding = PaddingValues(horizontal = HOME_HORIZONTAL_PADDING, vertical = SysalinTheme.spacing.lg),
            horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md),
            verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md),
        ) {
            // The hero cells come first and use the same key, span and content type helpers as the
            // catalog cells.
            items(
                count = heroCells.size,
                key = GridHomeItemsKey1(cellKey, heroCells),
                span = GridHomeItemsSpan2(::gridSpan, heroCells),
                contentType = GridHomeItemsContentType3(cellType, heroCells),
            ) { index -> heroContent(this, index) }
            if (showContinueWatching) {
                // The continue-watching row always spans the full line of the grid.
                item(key = CONTINUE_WATCHING_ROW_KEY, span = { GridItemSpan(maxLineSpan) }) {
                    ContinueWatchingRow(
                        items = uiState.continueWatchingItems,
                        uiState = uiState,
                        onClick = onContinueWatchingClick,
                        onOptions = onContinueWatchingOptions,
                        onFocused = { lastFocusedGridItemKey.value = CONTINUE_WATCHING_ROW_KEY },
                    )
                }
            }
            // Catalog and collection cells follow, spanned by gridSpan.
            items(
                count = cells.size,
                key = GridHomeItemsKey5(cellKey, cells),
                span = GridHomeItemsSpan6(::gridSpan, cells),
                contentType = GridHomeItemsContentType7(cellType, cells),
            ) { index -> cellContent(this, index) }
        }
    }
}

/**
 * The Modern Home: the focused title large at the top (backdrop, title, description), the rows of
 * cards under it. Only the rows near the screen load their catalogs; the rows just past the
 * screen have their first images fetched ahead.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun ModernHomeContent(
    uiState: HomeUiState,
    focusState: HomeScreenFocusState,
    viewModel: HomeViewModel,
    onNavigateToDetail: (String, String, String) -> Unit,
    onContinueWatchingClick: (WatchProgress) -> Unit,
    onContinueWatchingOptions: (WatchProgress) -> Unit,
    onCatalogItemLongPress: (MetaPreview, String) -> Unit,
    onNavigateToFolderDetail: (String, String) -> Unit,
) {
    // The Modern rows come already built from the view model's presentation flow, not from the
    // home rows.
    val presentation by viewModel.modernHomePresentation.collectAsState()
    val carouselRows = presentation.rows
    val context = LocalContext.current
    val density = LocalDensity.current
    // Starts at the saved vertical position, as in the other layouts.
    val verticalRowListState = rememberLazyListState(focusState.verticalScrollIndex, focusState.verticalScrollOffset)
    val rowNavigationScope = rememberCoroutineScope()
    // Holds the running row navigation, if any, so the rows can reach and replace it.
    val rowNavigationJob = remember { mutableStateOf<Job?>(null) }
    val rowFocusRequesters = remember { mutableMapOf<String, FocusRequester>() }
    val stableItemFocusRequestersByRow = remember { mutableMapOf<String, StableRef<MutableMap<String, FocusRequester>>>() }
    // Plain maps in a remembered wrapper: writes do not recompose, and the same reference is
    // handed to every row.
    val focusedItemByRow = remember { StableRef(mutableMapOf<String, FocusedCatalogItemState>()) }
    val rowListStates = remember { StableRef(mutableMapOf<String, LazyListState>()) }
    // The item count at which each row last asked for a page, so a row asks once per size (see
    // shouldRequestLoadMore).
    val loadMoreRequestedTotals = remember { StableRef(mutableMapOf<String, Int>()) }
    // The row and item to restore come from the saved state; the row content clears the key once
    // it has focused that row.
    val pendingRowFocusKey = remember { mutableStateOf(focusState.focusedRowKey) }
    val pendingRowFocusIndex = remember { mutableIntStateOf(focusState.focusedItemIndex) }
    // Starts at 1 only when there is a saved row to restore, 0 otherwise.
    val pendingRowFocusNonce = remember { mutableIntStateOf(if (focusState.focusedRowKey != null) 1 else 0) }
    val activeRowKey = remember { mutableStateOf<String?>(null) }
    val activeItemIndex = remember { mutableIntStateOf(0) }
    val lastHeroNavigationAtMs = remember { mutableLongStateOf(0L) }
    // Starts at HERO_SETTLE_DELAY_MS; the rows can change it through the callback passed below,
    // but only while the hero is enabled.
    val heroFocusSettleDelay = remember { mutableLongStateOf(HERO_SETTLE_DELAY_MS) }
    val lastFocusedContinueWatchingIndex = remember { mutableIntStateOf(0) }
    val focusedCatalogSelection = remember { mutableStateOf<StableCatalogSelectionState?>(null) }
    val focusedHeroMediaNonce = remember { mutableIntStateOf(0) }
    val expandedCatalogFocusKey = remember { mutableStateOf<String?>(null) }
    // One shimmer offset shared by all placeholders, so they shimmer together.
    val sharedPlaceholderShimmerOffset = remember { mutableStateOf(0.5f) }
    val enrichedPreviews = viewModel.enrichedPreviews.collectAsState()
    // The last focused item per row key; each focus replaces the whole map, so readers of this
    // state recompose.
    val focusedItems = remember { mutableStateOf<Map<String, CatalogItem>>(emptyMap()) }
    // derivedStateOf makes readers recompose only when scrolling starts or stops, not on every
    // scroll frame.
    val isVerticalRowsScrolling = remember { derivedStateOf { verticalRowListState.isScrollInProgress } }
    val defaultBringIntoViewSpec = LocalBringIntoViewSpec.current
    val useLandscapePosters = uiState.modernLandscapePostersEnabled
    val effectiveExpandEnabled = uiState.focusedPosterBackdropExpandEnabled
    val portraitWidth = uiState.posterCardWidthDp.dp
    val portraitHeight = uiState.posterCardHeightDp.dp
    // Landscape cards are three quarters of the portrait height at 16:9; for example, a 180 dp
    // portrait height gives 135 dp by 240 dp.
    val landscapeHeight = portraitHeight * 0.75f
    val landscapeWidth = landscapeHeight * (16f / 9f)
    val cwCard = SysalinComponents.tokens.continueWatchingWideCard
    // An empty string when there are no rows yet.
    val firstRowKey = carouselRows.list.firstOrNull()?.key.orEmpty()

    // The hero follows the focused card once focus has stayed on it a moment.
    val displayedHero = remember { mutableStateOf<HeroMediaState?>(null) }
    // Each change of the focused card, of the rows or of the enriched previews restarts this
    // effect and cancels the delay still running, so moving quickly across several cards updates
    // the hero once, for the card where focus stops.
    LaunchedEffect(activeRowKey.value, activeItemIndex.intValue, carouselRows, enrichedPreviews.value) {
        delay(heroFocusSettleDelay.longValue)
        // The focused card is looked up by row key and index; a missing row or an index past the
        // row's end gives null.
        val item = carouselRows.list.firstOrNull { it.key == activeRowKey.value }?.items?.list?.getOrNull(activeItemIndex.intValue)
        // When the card gives no hero, for example a collection folder, the hero keeps showing the
        // title it had.
        displayedHero.value = heroMediaOf(item, enrichedPreviews.value) ?: displayedHero.value
    }
    // Until focus first settles, the hero shows the first card in any row that can give one,
    // rather than nothing.
    LaunchedEffect(carouselRows) {
        if (displayedHero.value == null) {
            displayedHero.value = carouselRows.list.firstNotNullOfOrNull { row -> row.items.list.firstNotNullOfOrNull { heroMediaOf(it, enrichedPreviews.value) } }
        }
    }
    val latestCarouselRows = rememberUpdatedState(carouselRows)
    // Saves the active row and item as the rows last reported them, along with each row's scroll
    // and the vertical position.
    DisposableEffect(Unit) {
        onDispose {
            val rowKey = activeRowKey.value
            viewModel.saveFocusState(
                HomeScreenFocusState(
                    focusedRowIndex = latestCarouselRows.value.list.indexOfFirst { it.key == rowKey },
                    focusedItemIndex = activeItemIndex.intValue,
                    catalogRowScrollStates = rowListStates.value.mapValues { it.value.firstVisibleItemIndex },
                    focusedRowKey = rowKey,
                    verticalScrollIndex = verticalRowListState.firstVisibleItemIndex,
                    verticalScrollOffset = verticalRowListState.firstVisibleItemScrollOffset,
                )
            )
        }
    }
    // The load requester is created once, so it calls through this holder to reach the current
    // load function.
    val latestOnRequestLazyCatalogLoad = rememberUpdatedState<(String) -> Unit>(viewModel::requestLazyCatalogLoad)
    LaunchedEffect(verticalRowListState) {
        // Created once per vertical list state, with the rows, the number of rows ahead to cover
        // and the load callback.
        val requester = LazyCatalogLoadRequester(latestCarouselRows, LAZY_PREFETCH_AHEAD_ROWS, latestOnRequestLazyCatalogLoad)
        // The visible range is recomputed as the list lays out; collectLatest cancels a request
        // still running when the range changes again.
        snapshotFlow { verticalRowListState.visibleRowRange() }
            .distinctUntilChanged()
            .collectLatest { requester(it) }
    }
    // Restarted when the poster shape or the expand setting changes, since both change which image
    // sizes are fetched ahead.
    LaunchedEffect(verticalRowListState, useLandscapePosters, effectiveExpandEnabled) {
        snapshotFlow { verticalRowListState.visibleRowRange() }
            .distinctUntilChanged()
            .collect(
                VerticalPrefetchCollector(
                    latestCarouselRowsForImagePrefetch = latestCarouselRows,
                    useLandscapePosters = useLandscapePosters,
                    portraitCatalogCardWidth = portraitWidth,
                    portraitCatalogCardHeight = portraitHeight,
                    landscapeCatalogCardWidth = landscapeWidth,
                    landscapeCatalogCardHeight = landscapeHeight,
                    effectiveExpandEnabled = effectiveExpandEnabled,
                    density = density,
                    verticalPrefetchImageLoader = SingletonImageLoader.get(context),
                    context = context,
                )
            )
    }
    // Filters the D-pad keys before the rows see them; with left blocked on the first expanded
    // item, focus cannot leave the row past its start while that card is expanded.
    val rowKeyFilter = ModernHomeRowKeyFilter(
        carouselRows = carouselRows,
        effectiveExpandEnabled = effectiveExpandEnabled,
        expandedCatalogFocusKey = expandedCatalogFocusKey,
        activeRowKey = activeRowKey,
        firstRowKey = carouselRows.list.firstOrNull()?.key,
        layoutDirection = LocalLayoutDirection.current,
        blockLeftOnFirstExpandedItem = true,
        activeItemIndex = activeItemIndex,
    )

    Column(Modifier.fillMaxSize()) {
        if (uiState.heroSectionEnabled) {
            // With the hero as the focused poster's trailer target, the hero plays the trailer of
            // the title it shows once the poster would expand.
            val heroTrailerId = displayedHero.value?.item?.id?.takeIf {
                effectiveExpandEnabled && uiState.focusedPosterBackdropTrailerEnabled &&
                    uiState.focusedPosterBackdropTrailerPlaybackTarget == FocusedPosterTrailerPlaybackTarget.HERO_MEDIA
            }
            // Restarted when the hero's title changes, which cancels a request still waiting for
            // the previous one.
            LaunchedEffect(heroTrailerId) {
                if (heroTrailerId == null) return@LaunchedEffect
                // The expand delay is set in seconds; for example, 3 s waits 3000 ms before the
                // trailer is asked for.
                delay(uiState.focusedPosterBackdropExpandDelaySeconds * 1000L)
                viewModel.requestTrailerPreview(heroTrailerId)
            }
            // The trailer URLs are read from the view model's state maps, so the hero recomposes
            // as soon as a requested trailer arrives.
            ModernHero(
                hero = displayedHero.value,
                fullScreenBackdrop = uiState.modernHeroFullScreenBackdropEnabled,
                showRatings = uiState.homeImdbRatingsVisibility.showRatings,
                trailerUrl = heroTrailerId?.let { viewModel.trailerPreviewUrlsState[it] },
                trailerAudioUrl = heroTrailerId?.let { viewModel.trailerPreviewAudioUrlsState[it] },
                trailerMuted = uiState.focusedPosterBackdropTrailerMuted,
            )
        }
        // The weight gives the rows the height the hero leaves, so the hero stays fixed while the
        // rows scroll under it.
        LazyColumn(
            state = verticalRowListState,
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .testTag(HomeTestTags.ROWS)
                .onPreviewKeyEvent(rowKeyFilter),
            contentPadding = PaddingValues(bottom = SysalinTheme.spacing.xl),
        ) {
            // Rows are keyed by their own key, so a row keeps its slot and horizontal state when
            // rows above it appear or load.
            items(count = carouselRows.list.size, key = { carouselRows.list[it].key }) { index ->
                ModernHomeRowsListItemContent(
                    index = index,
                    items = carouselRows.list,
                    carouselRows = carouselRows,
                    focusedItemByRowMap = focusedItems.value,
                    rowNavigationScope = rowNavigationScope,
                    verticalRowListState = verticalRowListState,
                    onContinueWatchingOptions = { item ->
                        (item.payload as? ModernPayload.ContinueWatching)?.let { onContinueWatchingOptions(it.progress) }
                    },
                    rowFocusRequesters = rowFocusRequesters,
                    focusState = focusState,
                    firstRowKey = firstRowKey,
                    onNavigateUpFromFirstRow = null,
                    stableItemFocusRequestersByRow = stableItemFocusRequestersByRow,
                    isVerticalRowsScrollingState = isVerticalRowsScrolling,
                    defaultBringIntoViewSpec = defaultBringIntoViewSpec,
                    focusedItemByRow = focusedItemByRow,
                    rowListStates = rowListStates,
                    loadMoreRequestedTotals = loadMoreRequestedTotals,
                    pendingRowFocusKey = pendingRowFocusKey,
                    pendingRowFocusIndex = pendingRowFocusIndex,
                    pendingRowFocusNonce = pendingRowFocusNonce,
                    onPendingRowFocusCleared = { pendingRowFocusKey.value = null },
                    useLandscapePosters = useLandscapePosters,
                    showLabels = uiState.posterLabelsEnabled,
                    posterCardCornerRadius = uiState.posterCardCornerRadiusDp.dp,
                    focusedPosterBackdropTrailerMuted = uiState.focusedPosterBackdropTrailerMuted,
                    effectiveExpandEnabled = effectiveExpandEnabled,
                    effectiveAutoplayEnabled = false,
                    trailerPlaybackTarget = uiState.focusedPosterBackdropTrailerPlaybackTarget,
                    expandedCatalogFocusKey = expandedCatalogFocusKey,
                    expandedTrailerPreviewUrl = { null },
                    expandedTrailerPreviewAudioUrl = { null },
                    portraitCatalogCardWidth = portraitWidth,
                    portraitCatalogCardHeight = portraitHeight,
                    landscapeCatalogCardWidth = landscapeWidth,
                    landscapeCatalogCardHeight = landscapeHeight,
                    continueWatchingCardWidth = cwCard.width,
                    continueWatchingCardHeight = cwCard.height,
                    blurUnwatchedEpisodes = uiState.blurUnwatchedEpisodes,
                    useEpisodeThumbnails = false,
                    continueWatchingCardStyle = uiState.continueWatchingCardStyle,
                    continueWatchingCornerRadius = cwCard.corner,
                    onContinueWatchingClick = { item ->
                        (item.payload as? ModernPayload.ContinueWatching)?.let { onContinueWatchingClick(it.progress) }
                    },
                    isCatalogItemWatched = rememberWatchedCheck(uiState, viewModel).let { watched ->
                        { item: CatalogItem -> item.metaPreview?.let(watched) == true }
                    },
                    onCatalogItemLongPress = { item, _ ->
                        item.metaPreview?.let { onCatalogItemLongPress(it, (item.payload as? ModernPayload.Catalog)?.addonBaseUrl.orEmpty()) }
                    },
                    onItemFocus = { item ->
                        focusedItems.value = focusedItems.value + (item.rowKey to item)
                        item.metaPreview?.let(viewModel::onItemFocused)
                    },
                    onPreloadAdjacentItem = { item -> item.metaPreview?.let(viewModel::preloadAdjacentItem) },
                    enrichedPreviews = enrichedPreviews,
                    onNavigateToDetail = onNavigateToDetail,
                    onNavigateToFolderDetail = onNavigateToFolderDetail,
                    onLoadMoreCatalog = viewModel::loadMoreCatalog,
                    onBackdropInteraction = { },
                    onExpandedCatalogFocusKeyChange = { expandedCatalogFocusKey.value = it },
                    sharedPlaceholderShimmerOffsetState = sharedPlaceholderShimmerOffset,
                    rowNavigationJob = rowNavigationJob,
                    activeRowKey = activeRowKey,
                    activeItemIndex = activeItemIndex,
                    lastHeroNavigationAtMs = lastHeroNavigationAtMs,
                    // Without a hero nothing waits for focus to settle.
                    onHeroFocusSettleDelayChange = if (uiState.heroSectionEnabled) {
                        { heroFocusSettleDelay.longValue = it }
                    } else {
                        // With no hero there is nothing to wait for, so changes to the settle
                        // delay are dropped.
                        NoOpLongConsumer
                    },
                    onLastHeroNavigationAtMsChange = { lastHeroNavigationAtMs.longValue = it },
                    onActiveRowKeyChange = { activeRowKey.value = it },
                    onActiveItemIndexChange = { activeItemIndex.intValue = it },
                    lastFocusedContinueWatchingIndex = lastFocusedContinueWatchingIndex,
                    onLastFocusedContinueWatchingIndexChange = { lastFocusedContinueWatchingIndex.intValue = it },
                    focusedCatalogSelection = focusedCatalogSelection,
                    onFocusedCatalogSelectionChange = { focusedCatalogSelection.value = it },
                    onRowItemFocusedInternal = NoOpRowItemFocused,
                    onFocusedHeroMediaNonceChange = { focusedHeroMediaNonce.intValue = it },
                    focusedHeroMediaNonce = focusedHeroMediaNonce,
                )
            }
        }
    }
}

/** The hero of the Modern layout: the focused title's backdrop with its title, details and text. */
@Composable
private fun ModernHero(
    hero: HeroMediaState?,
    fullScreenBackdrop: Boolean,
    showRatings: Boolean,
    trailerUrl: String?,
    trailerAudioUrl: String?,
    trailerMuted: Boolean,
) {
    // With no hero state, the box keeps its height and shows only the gradients, with no text.
    val item = hero?.item
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(if (fullScreenBackdrop) 300.dp else 240.dp)
            .testTag(HomeTestTags.HERO)
    ) {
        // The backdrop falls back to the landscape poster, then to the poster; with none of them
        // only the gradients draw.
        val backdrop = item?.background ?: item?.landscapePoster ?: item?.poster
        if (backdrop != null) {
            AsyncImage(
                model = backdrop,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxSize()
            )
        }
        if (trailerUrl != null) {
            // Reset for each new trailer URL, so the next trailer starts as not yet showing its
            // first frame.
            val firstFrameRendered = remember(trailerUrl) { mutableStateOf(false) }
            TrailerPreview(trailerUrl, trailerAudioUrl, trailerMuted, firstFrameRendered, Modifier.fillMaxSize())
        }
        // Fades from the screen background on the left to clear on the right, so the text at the
        // bottom left stays readable over any image.
        Box(
            Modifier
                .fillMaxSize()
                .background(
                    Brush.horizontalGradient(
                        0f to SysalinTheme.colors.background,
                        0.6f to SysalinTheme.colors.background.copy(alpha = 0.4f),
                        1f to Color.Transparent
                    )
                )
        )
        // Fades the lower part into the screen background, so the hero runs into the rows under
        // it.
        Box(
            Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .background(Brush.verticalGradient(0.6f to Color.Transparent, 1f to SysalinTheme.colors.background))
        )
        if (item != null) {
            Column(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(horizontal = HOME_HORIZONTAL_PADDING, vertical = SysalinTheme.spacing.md)
                    .widthIn(max = 520.dp),
                verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.xs)
            ) {
                Text(
                    text = item.name,
                    style = MaterialTheme.typography.headlineMedium,
                    color = SysalinTheme.colors.textPrimary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                // For example, release "2021", genres Drama, Crime, Thriller and Mystery, no
                // runtime and a rating of 7.84 with ratings shown give "2021 · Drama, Crime,
                // Thriller · IMDb 7.8"; the rating is formatted in the default locale.
                val details = listOfNotNull(
                    item.releaseInfo,
                    item.genres.take(3).joinToString(", ").takeIf { it.isNotBlank() },
                    item.runtime,
                    item.imdbRating?.takeIf { showRatings }?.let { "IMDb %.1f".format(it) }
                ).joinToString(" · ")
                // With none of the four parts there, the joined text is empty and no details line
                // is drawn.
                if (details.isNotBlank()) {
                    Text(text = details, style = MaterialTheme.typography.bodyMedium, color = SysalinTheme.colors.textSecondary, maxLines = 1)
                }
                item.description?.let {
                    Text(
                        text = it,
                        style = MaterialTheme.typography.bodyMedium,
                        color = SysalinTheme.colors.textSecondary,
                        maxLines = 3,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
        }
    }
}

/** What the hero shows for a card: the (enriched) title, or a continue-watching title's art. */
private fun heroMediaOf(item: ModernCarouselItem?, enriched: Map<String, HeroMediaState>): HeroMediaState? {
    item ?: return null
    // A catalog card prefers the enriched entry for its id over its own preview; a folder gives no
    // hero, so callers keep the one already shown.
    return when (val payload = item.payload) {
        is ModernPayload.Catalog -> enriched[payload.itemId] ?: item.metaPreview?.let(::HeroMediaState)
        is ModernPayload.ContinueWatching -> {
            val progress = payload.progress
            // A continue-watching card is turned into a preview built from the saved progress,
            // with the episode title as its text.
            HeroMediaState(
                MetaPreview(
                    id = progress.contentId,
                    type = com.sysalin.tv.domain.model.ContentType.fromApiValue(progress.contentType),
                    name = listOfNotNull(progress.name, episodeLabel(progress)).joinToString(" · "),
                    poster = progress.poster,
                    background = progress.backdrop,
                    logo = progress.logo,
                    description = progress.episodeTitle,
                )
            )
        }
        is ModernPayload.CollectionFolder -> null
    }
}

/** The first and last rows on screen, (0, -1) before the list is laid out. */
private fun LazyListState.visibleRowRange(): Pair<Int, Int> {
    val visible = layoutInfo.visibleItemsInfo
    // For example, rows 3 to 6 on screen give (3, 6); the empty range before layout contains no
    // row.
    return if (visible.isEmpty()) 0 to -1 else visible.first().index to visible.last().index
}

/**
 * Used where the rows require a focus callback but Modern needs nothing from it.
 */
private val NoOpRowItemFocused: (RowKind, String, Int) -> Unit = { _, _, _ -> }

private val HOME_HORIZONTAL_PADDING = 48.dp
/**
 * How many rows past the screen the lazy load covers.
 */
private const val LAZY_PREFETCH_AHEAD_ROWS = 2
/**
 * The wait before the Grid restores focus to its saved cell.
 */
private const val GRID_FOCUS_RESTORE_DELAY_MS = 100L
