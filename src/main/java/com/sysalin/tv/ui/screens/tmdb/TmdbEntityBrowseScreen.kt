/*
 * Shows a TMDB company's or network's titles as one vertical list: a header with the name and
 * kind, then a horizontal rail per media type and order, each drawn by EntityRailRow. The screen
 * collects the view model's state and watched ids and keeps per-rail maps of list states, focus
 * requesters and remembered card indexes, handing them with the callbacks to the rail item
 * builder. A saved pending-restore id makes the resume observer raise a token, and the rail
 * holding that title then asks for focus again. A rail nearing its end calls the view model's
 * loadMore for that rail.
 */
package com.sysalin.tv.ui.screens.tmdb

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.LocalBringIntoViewSpec
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.sysalin.tv.R
import com.sysalin.tv.core.tmdb.TmdbEntityKind
import com.sysalin.tv.core.tmdb.TmdbEntityMediaType
import com.sysalin.tv.core.tmdb.TmdbEntityRail
import com.sysalin.tv.core.tmdb.TmdbEntityRailType
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.ui.components.ErrorState
import com.sysalin.tv.ui.components.LoadingIndicator
import com.sysalin.tv.ui.components.PosterCardStyle
import com.sysalin.tv.ui.navigation.Screen
import com.sysalin.tv.ui.screens.detail.requestFocusAfterFrames
import com.sysalin.tv.ui.theme.SysalinTheme

/** Test tags of the TMDB entity page. */
object TmdbEntityBrowseTestTags {
    /**
     * Tag of the LazyColumn that holds the header and all rails.
     */
    const val RAILS = "tmdb_entity_rails"
    /**
     * Tag of one rail's LazyRow; the key is the rail's media type value and rail type value joined
     * by an underscore, the same string EntityRailRow builds.
     */
    fun rail(key: String) = "tmdb_entity_rail_$key"
}

/** A company's or network's titles at [Screen.TmdbEntityBrowse]; a title opens its details. */
fun NavGraphBuilder.tmdbEntityBrowseDestination(navController: NavHostController) {
    composable(Screen.TmdbEntityBrowse.route) {
        // The third argument handed to onNavigateToDetail is dropped here; only the id and type
        // reach the detail route.
        TmdbEntityBrowseScreen(onNavigateToDetail = { id, type, _ -> navController.navigate(Screen.Detail.createRoute(id, type)) })
    }
}

/**
 * The titles of a TMDB company or network: its name and kind above a rail per media and order.
 * Focus starts on the first title and comes back to the opened one on return.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun TmdbEntityBrowseScreen(
    onNavigateToDetail: (String, String, String?) -> Unit,
    viewModel: TmdbEntityBrowseViewModel = hiltViewModel()
) {
    val uiState by viewModel.uiState.collectAsState()
    val watchedIds by viewModel.watchedIds.collectAsState()
    // The rememberSaveable values are restored when the screen comes back from the back stack; the
    // plain remembered ones (token, card indexes, list states, requesters) start empty again, so
    // on return the token is 0 until ON_RESUME raises it.
    val initialFocusRequested = rememberSaveable { mutableStateOf(false) }
    val pendingRestoreItemId = rememberSaveable { mutableStateOf<String?>(null) }
    val pendingRestoreRailKey = rememberSaveable { mutableStateOf<String?>(null) }
    val restoreFocusToken = remember { mutableIntStateOf(0) }
    // Plain maps, not snapshot state: writing them recomposes nothing; they only carry values
    // between the rails' compositions.
    val focusedItemIndexByRail = remember { mutableMapOf<String, Int>() }
    val railListStates = remember { mutableMapOf<String, LazyListState>() }
    val railFocusRequesters = remember { mutableMapOf<String, MutableMap<String, FocusRequester>>() }
    val firstCardFocusRequester = remember { FocusRequester() }
    val lifecycleOwner = LocalLifecycleOwner.current
    // Coming back from a title's details restores focus to it.
    DisposableEffect(lifecycleOwner) {
        // Each ON_RESUME with a title pending raises the token by one; rails key their restore
        // effect on it, so a resume with nothing pending changes nothing.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME && pendingRestoreItemId.value != null) restoreFocusToken.intValue += 1
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // The DisposableEffect block must return its disposal handle; this object is what runs
        // when the effect leaves composition or the lifecycle owner changes.
        TmdbEntityBrowseDisposable(lifecycleOwner, observer)
    }
    Box(modifier = Modifier.fillMaxSize().background(SysalinTheme.colors.background)) {
        when (val state = uiState) {
            TmdbEntityBrowseUiState.Loading -> LoadingIndicator(modifier = Modifier.align(Alignment.Center).size(64.dp))
            is TmdbEntityBrowseUiState.Error -> ErrorState(message = state.message, onRetry = viewModel::load, modifier = Modifier.align(Alignment.Center))
            is TmdbEntityBrowseUiState.Success -> {
                val rails = state.data.rails
                // One builder is made per composition of the Success state and called for each
                // rail index below. The same watched set goes in for movies and series, and the
                // load-more callback drops its Boolean and asks the view model for that rail's
                // next page.
                val itemContent = TmdbEntityBrowseRailItem(
                    items = rails,
                    focusedItemIndexByRail = focusedItemIndexByRail,
                    firstCardFocusRequester = firstCardFocusRequester,
                    railListStates = railListStates,
                    railFocusRequesters = railFocusRequesters,
                    posterCardStyle = PosterCardStyle.Default,
                    watchedMovieIds = watchedIds,
                    watchedSeriesIds = watchedIds,
                    initialFocusRequested = initialFocusRequested,
                    pendingRestoreItemId = pendingRestoreItemId,
                    pendingRestoreRailKey = pendingRestoreRailKey,
                    onNavigateToDetail = onNavigateToDetail,
                    onItemLongPress = viewModel::showOptions,
                    onLoadMoreRail = { rail, _ -> viewModel.loadMore(rail) },
                    restoreFocusToken = restoreFocusToken
                )
                // A focused rail scrolls up to just below the page's title.
                val topInset = with(LocalDensity.current) { SysalinTheme.spacing.xxxl.toPx() }
                // Provided only to this column's content; the spec already in place is handed in
                // to be wrapped.
                CompositionLocalProvider(LocalBringIntoViewSpec provides RailsBringIntoViewSpec(LocalBringIntoViewSpec.current, topInset)) {
                    LazyColumn(
                        modifier = Modifier.fillMaxSize().testTag(TmdbEntityBrowseTestTags.RAILS),
                        contentPadding = PaddingValues(vertical = SysalinTheme.spacing.xxxl),
                        verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.xl)
                    ) {
                        // The header is an item of the list, so it scrolls away with the rails.
                        item(key = "title") { EntityTitle(state.data.title, viewModel.kind) }
                        // Success can hold no rails: the view model drops empty rails and only
                        // reports an error when every fetch failed, so an entity whose pages all
                        // came back without titles lands here.
                        if (rails.isEmpty()) {
                            item(key = "empty") {
                                ErrorState(
                                    message = stringResource(R.string.tmdb_entity_empty_title) + "\n" +
                                        stringResource(R.string.tmdb_entity_empty_subtitle)
                                )
                            }
                        }
                        // Keys are the media value and rail value joined, unique because the view
                        // model builds one rail per pair; they match the key EntityRailRow uses
                        // for its test tag.
                        items(count = rails.size, key = { "${rails[it].mediaType.value}_${rails[it].railType.value}" }) { index ->
                            itemContent(this, index)
                        }
                    }
                }
            }
        }
    }
}

/**
 * The entity's name with a kind line under it; a null kind, or any kind other than network or
 * company, shows the name alone.
 */
@Composable
private fun EntityTitle(title: String, kind: TmdbEntityKind?) {
    Column(modifier = Modifier.padding(horizontal = SysalinTheme.spacing.xxxl)) {
        Text(title, style = MaterialTheme.typography.headlineMedium, color = SysalinTheme.colors.textPrimary)
        val kindLabel = when (kind) {
            TmdbEntityKind.NETWORK -> stringResource(R.string.tmdb_entity_kind_network)
            TmdbEntityKind.COMPANY -> stringResource(R.string.tmdb_entity_kind_company)
            else -> null
        }
        kindLabel?.let { Text(it, style = MaterialTheme.typography.labelLarge, color = SysalinTheme.colors.textSecondary) }
    }
}

/**
 * One rail: its order and media as a title, then its titles. Focus enters on the remembered card;
 * the first rail's first card takes the page's first focus when [requestInitialFocus]. Nearing
 * the end asks for the next page.
 */
@Composable
internal fun EntityRailRow(
    rail: TmdbEntityRail,
    firstCardFocusRequester: FocusRequester?,
    requestInitialFocus: Boolean,
    listState: LazyListState,
    focusRequesters: MutableMap<String, FocusRequester>,
    cardInitialFocusIndex: Int,
    posterCardStyle: PosterCardStyle,
    watchedMovieIds: Set<String>,
    watchedSeriesIds: Set<String>,
    pendingRestoreItemId: String?,
    restoreFocusToken: Int,
    onInitialFocusConfirmed: () -> Unit,
    onPendingRestoreConsumed: () -> Unit,
    onFocusedIndexChanged: (Int) -> Unit,
    onNavigateToDetail: (MetaPreview) -> Unit,
    onLongPress: (MetaPreview) -> Unit,
    onRequestLoadMore: (TmdbEntityRail, Boolean) -> Unit
) {
    // Same format as the LazyColumn key, used here for the test tag.
    val railKey = "${rail.mediaType.value}_${rail.railType.value}"
    // A rail given the page's shared requester uses it for its first card; any other keeps its own
    // under "first" in its map, created once and reused on later recompositions.
    val firstFocusRequester = firstCardFocusRequester ?: focusRequesters.getOrPut("first") { FocusRequester() }
    // One requester per rail for the card being restored, kept in the map so it outlives
    // recompositions.
    val restoreFocusRequester = focusRequesters.getOrPut("restore") { FocusRequester() }
    val itemFocusRequesters = remember { mutableMapOf<Int, FocusRequester>() }
    // Recomputed whenever the pending id changes: true while a restore is pending, false once it
    // is cleared.
    val restorePending = remember(pendingRestoreItemId) { mutableStateOf(pendingRestoreItemId != null) }
    // -1 before this row has asked for any page; remembered, so it holds across recompositions but
    // resets if the row leaves composition, and it is handed to the collector each time the effect
    // restarts.
    val lastLoadMoreRequestTotal = remember { mutableIntStateOf(-1) }
    // Runs on start and each time the flag changes. First focus goes to the first card only when
    // no card index was remembered for this rail (index 0) and the frame-delayed request reports
    // success; only then is the page's first focus marked done, so a failed try leaves it
    // unmarked.
    LaunchedEffect(requestInitialFocus) {
        if (requestInitialFocus && cardInitialFocusIndex == 0 && requestFocusAfterFrames(firstFocusRequester)) onInitialFocusConfirmed()
    }
    // Needs at least one resume with a title pending (token above 0) and acts only in rails
    // holding that id; matching is by item id, so every rail holding the title asks for focus.
    LaunchedEffect(restoreFocusToken, pendingRestoreItemId) {
        if (restoreFocusToken > 0 && rail.items.any { it.id == pendingRestoreItemId }) requestFocusAfterFrames(restoreFocusRequester)
    }
    // Restarts whenever the rail value changes, such as after a page is added, so the collector
    // sees the current rail. The flow pairs the last visible index (-1 with nothing laid out) with
    // the total count, e.g. 17 to 20 once card 18 of 20 shows; the collector decides when to ask,
    // and the callback always passes false.
    LaunchedEffect(rail) {
        snapshotFlow { (listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1) to listState.layoutInfo.totalItemsCount }
            .collect(EntityRailRowLoadMoreCollector(rail, { _, _ -> onRequestLoadMore(rail, false) }, lastLoadMoreRequestTotal))
    }
    val itemContent = EntityRailRowItemContent(
        items = rail.items,
        restoreItemId = pendingRestoreItemId,
        restoreFocusRequester = restoreFocusRequester,
        firstItemFocusRequester = firstFocusRequester,
        itemFocusRequesters = itemFocusRequesters,
        rail = rail,
        watchedSeriesIds = watchedSeriesIds,
        watchedMovieIds = watchedMovieIds,
        onItemClick = onNavigateToDetail,
        posterCardStyle = posterCardStyle,
        onItemLongPress = onLongPress,
        onFocusedItemIndexChanged = onFocusedIndexChanged,
        restoreFocusToken = restoreFocusToken,
        restorePending = restorePending,
        onRestoreFocusHandled = onPendingRestoreConsumed
    )
    Column(verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md)) {
        // Reads as the order's label, a middle dot, then the series plural for TV rails and the
        // movies label for every other media type.
        Text(
            text = "${railLabel(rail.railType)} · ${stringResource(
                if (rail.mediaType == TmdbEntityMediaType.TV) R.string.type_series_plural else R.string.type_movies
            )}",
            style = MaterialTheme.typography.titleMedium,
            color = SysalinTheme.colors.textPrimary,
            modifier = Modifier.padding(horizontal = SysalinTheme.spacing.xxxl)
        )
        // The list state comes from the caller, so the scroll position is held outside this row.
        LazyRow(
            state = listState,
            modifier = Modifier.testTag(TmdbEntityBrowseTestTags.rail(railKey)),
            contentPadding = PaddingValues(horizontal = SysalinTheme.spacing.xxxl),
            horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.lg)
        ) {
            // Cards are keyed by id, so ids must be unique within a rail; the view model drops
            // repeats when it appends later pages.
            items(count = rail.items.size, key = { rail.items[it].id }) { index -> itemContent(this, index) }
        }
    }
}

/**
 * The when covers every rail type as an expression, so a new enum entry fails to compile until it
 * gets a label here.
 */
@Composable
private fun railLabel(type: TmdbEntityRailType): String = stringResource(
    when (type) {
        TmdbEntityRailType.POPULAR -> R.string.tmdb_entity_rail_popular
        TmdbEntityRailType.TOP_RATED -> R.string.tmdb_entity_rail_top_rated
        TmdbEntityRailType.RECENT -> R.string.tmdb_entity_rail_recent
        TmdbEntityRailType.MOST_VOTED -> R.string.tmdb_entity_rail_most_voted
    }
)

/** Marks the page's first focus as given. */
internal fun initialFocusCallback(initialFocusRequested: MutableState<Boolean>): () -> Unit =
    TmdbEntityBrowseInitialFocusAction(initialFocusRequested)

/** Ends a pending focus restore. */
internal fun pendingRestoreCallback(
    pendingRestoreItemId: MutableState<String?>,
    pendingRestoreRailKey: MutableState<String?>
): () -> Unit = TmdbEntityBrowseClearRestoreAction(pendingRestoreItemId, pendingRestoreRailKey)

/** Remembers the focused card of the rail [railKey]. */
internal fun focusedIndexCallback(focusedItemIndexByRail: Map<String, Int>, railKey: String): (Int) -> Unit =
    TmdbEntityBrowseFocusIndexAction(focusedItemIndexByRail as MutableMap<String, Int>, railKey)

/** Opens a title's details, remembering it and its rail to come back to. */
internal fun detailNavigationCallback(
    pendingRestoreItemId: MutableState<String?>,
    pendingRestoreRailKey: MutableState<String?>,
    railKey: String,
    onNavigateToDetail: (String, String, String?) -> Unit
): (MetaPreview) -> Unit = TmdbEntityBrowseItemClickAction(railKey, onNavigateToDetail, pendingRestoreItemId, pendingRestoreRailKey)
