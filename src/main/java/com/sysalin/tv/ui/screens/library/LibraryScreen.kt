/*
 * Builds the Library screen and its navigation entry. The destination turns the screen's callbacks
 * into routes: details for a title, streams for Play (details for a series), and the player for
 * resolved cloud playback. LibraryScreen collects the view model's UI state and play requests,
 * then shows either the cloud library or the tracked library's chips and poster grid. It saves the
 * key of the last poster opened, so focus can go back to that poster after returning. The grid's
 * click actions are small classes that update that key before they call the view model or
 * navigate, and the list dialogs are drawn over the screen.
 */
package com.sysalin.tv.ui.screens.library

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BookmarkBorder
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.withFrameNanos
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.layout.size
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import com.sysalin.tv.core.cloud.CloudLibraryItem
import com.sysalin.tv.core.cloud.CloudLibraryPlaybackInfo
import com.sysalin.tv.ui.components.SysalinDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.tv.material3.Button
import androidx.tv.material3.FilterChip
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.ContentType
import com.sysalin.tv.domain.model.LibraryEntry
import com.sysalin.tv.domain.model.LibrarySourceMode
import com.sysalin.tv.domain.model.localizedTitle
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.ui.components.EmptyScreenState
import com.sysalin.tv.ui.components.LoadingIndicator
import com.sysalin.tv.ui.components.PosterCardStyle
import com.sysalin.tv.ui.navigation.Screen
import com.sysalin.tv.ui.theme.SysalinTheme

/** The Library destination: a title opens its details, Play its streams (a series its details). */
fun NavGraphBuilder.libraryDestination(navController: NavHostController) {
    // Each callback turns a screen event into a route on the shared NavHostController.
    composable(Screen.Library.route) {
        LibraryScreen(
            onNavigateToDetail = { id, type, addonBaseUrl -> navController.navigate(Screen.Detail.createRoute(id, type, addonBaseUrl)) },
            onPlay = { preview ->
                val route = if (preview.type == ContentType.SERIES) {
                    // A series opens its details instead of a stream; only its id and apiType go
                    // into the route.
                    Screen.Detail.createRoute(preview.id, preview.apiType)
                } else {
                    // For other types, the preview's id is both the video id and the content id,
                    // and its name and artwork travel in the route.
                    Screen.Stream.createRoute(
                        videoId = preview.id,
                        contentType = preview.apiType,
                        title = preview.name,
                        poster = preview.poster,
                        backdrop = preview.background,
                        logo = preview.logo,
                        contentId = preview.id
                    )
                }
                navController.navigate(route)
            },
            onNavigateToCalendar = { navController.navigate(Screen.Calendar.route) },
            onNavigateToCollections = { navController.navigate(Screen.Collections.route) },
            onCloudPlaybackResolved = { info ->
                navController.navigate(Screen.Player.createRoute(streamUrl = info.url, title = info.title, filename = info.file.name))
            }
        )
    }
}

/**
 * The saved titles: a tab per type, the sort and watched filter, and the titles as a poster
 * grid. Also the ways to the calendar of the library's series and to the collections.
 */
@Composable
fun LibraryScreen(
    onNavigateToDetail: (String, String, String?) -> Unit,
    onPlay: (MetaPreview) -> Unit,
    onNavigateToCalendar: () -> Unit,
    onNavigateToCollections: () -> Unit,
    onCloudPlaybackResolved: (CloudLibraryPlaybackInfo) -> Unit,
    viewModel: LibraryViewModel = hiltViewModel()
) {
    // Both flows are collected as Compose state, so each new emission recomposes the screen with
    // the latest value.
    val uiState by viewModel.uiState.collectAsState()
    val playRequest by viewModel.playRequest.collectAsState()
    // rememberSaveable keeps the key while the destination is off screen and restores it on
    // return; the focus effect below reads it then.
    val lastFocusedPosterKey = rememberSaveable { mutableStateOf<String?>(null) }
    // One requester per poster, keyed as type:id. getOrPut below adds one for each visible entry
    // and keeps it across recompositions.
    val posterFocusRequesters = remember { mutableMapOf<String, FocusRequester>() }
    val firstTabFocusRequester = remember { FocusRequester() }
    val showManageLists = remember { mutableStateOf(false) }
    val listEditor = remember { mutableStateOf<LibraryListEditorState?>(null) }
    // Wrapping the reads in derivedStateOf gives the grid cells State objects that follow the
    // collected ui state as it changes.
    val watchedSeriesIds = remember { derivedStateOf { uiState.watchedSeriesIds } }
    val watchedMovieIds = remember { derivedStateOf { uiState.watchedMovieIds } }
    val items = uiState.visibleItems
    // Every visible entry gets its requester before the grid or the focus effect looks it up. The
    // key format must match LibraryGrid's item key.
    items.forEach { entry -> posterFocusRequesters.getOrPut("${entry.type}:${entry.id}") { FocusRequester() } }

    // Keyed on the request. It is consumed before navigating, so the same request does not fire
    // onPlay again; a null value just ends the effect.
    LaunchedEffect(playRequest) {
        val preview = playRequest ?: return@LaunchedEffect
        viewModel.consumePlayRequest()
        onPlay(preview)
    }
    // Back on the screen, focus returns to the poster last opened, else to the tabs.
    LaunchedEffect(uiState.isInitialLoading) {
        if (uiState.isInitialLoading) return@LaunchedEffect
        // Waiting one frame lets the grid or the tab chips compose and attach their requesters
        // before focus is asked for.
        withFrameNanos { }
        // Uses the last opened poster's requester when there is one, else the ALL type chip's
        // requester.
        val requester = lastFocusedPosterKey.value?.let { posterFocusRequesters[it] } ?: firstTabFocusRequester
        // runCatching swallows the exception thrown when the chosen requester is not attached, for
        // example when that poster is no longer shown.
        runCatching { requester.requestFocus() }
    }

    // Height is width * 3 / 2, so a 150 width gives a 150 by 225 dp poster; the corner radius
    // comes from the state as well.
    val posterCardStyle = PosterCardStyle(
        width = uiState.posterCardWidthDp.dp,
        height = (uiState.posterCardWidthDp * 3 / 2).dp,
        cornerRadius = uiState.posterCardCornerRadiusDp.dp
    )
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(SysalinTheme.colors.background)
            .padding(horizontal = SysalinTheme.spacing.screen.gutter, vertical = SysalinTheme.spacing.xl),
        verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md)) {
            Text(
                text = stringResource(R.string.nav_library),
                style = MaterialTheme.typography.headlineMedium,
                color = SysalinTheme.colors.textPrimary,
                modifier = Modifier.weight(1f)
            )
            Button(onClick = onNavigateToCalendar) { Text(stringResource(R.string.upcoming_section_title)) }
            Button(onClick = onNavigateToCollections) { Text(stringResource(R.string.web_tab_collections)) }
        }
        // The Library/Cloud toggle appears only when the state offers the cloud option.
        if (uiState.showCloudSourceOption) {
            LazyRow(horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)) {
                items(LibraryViewMode.entries, key = { "mode_$it" }) { mode ->
                    FilterChip(selected = mode == uiState.viewMode, onClick = { viewModel.selectViewMode(mode) }) {
                        Text(stringResource(if (mode == LibraryViewMode.Cloud) R.string.debrid_cloud_library else R.string.nav_library))
                    }
                }
            }
        }
        // Both conditions are needed, so a Cloud view mode still shows the normal library when the
        // option is off. The return skips the library chips and grid but not the list dialogs
        // after the Column.
        if (uiState.showCloudSourceOption && uiState.viewMode == LibraryViewMode.Cloud) {
            CloudLibraryContent(uiState, viewModel, onCloudPlaybackResolved)
            return@Column
        }
        // A tracking source's lists: one shows at a time; Trakt's personal lists are managed here
        // (the other sources' lists are fixed).
        if (uiState.availableListTabs.isNotEmpty()) {
            LazyRow(horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)) {
                items(uiState.availableListTabs, key = { "list_${it.key}" }) { tab ->
                    FilterChip(selected = tab.key == uiState.selectedListKey, onClick = { viewModel.selectListTab(tab.key) }) {
                        Text(tab.localizedTitle())
                    }
                }
                // The manage button is added as the last item of the same row, and only for the
                // TRAKT source.
                if (uiState.sourceMode == LibrarySourceMode.TRAKT) item(key = "manage_lists") {
                    Button(onClick = { showManageLists.value = true }) { Text(stringResource(R.string.library_manage_lists)) }
                }
            }
        }
        LazyRow(horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)) {
            items(uiState.availableTypeTabs, key = { "type_${it.key}" }) { tab ->
                FilterChip(
                    selected = tab.key == (uiState.selectedTypeTab?.key ?: LibraryTypeTab.ALL_KEY),
                    onClick = { viewModel.selectTypeTab(tab) },
                    modifier = if (tab.key == LibraryTypeTab.ALL_KEY) Modifier.focusRequester(firstTabFocusRequester) else Modifier
                ) { Text(tab.label) }
            }
        }
        // Sort options and watched filters share one row, so their keys carry different prefixes
        // to stay unique within it.
        LazyRow(horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)) {
            items(uiState.availableSortOptions, key = { "sort_${it.key}" }) { option ->
                FilterChip(selected = option == uiState.selectedSortOption, onClick = { viewModel.selectSortOption(option) }) {
                    Text(stringResource(option.labelResId))
                }
            }
            items(LibraryWatchedFilter.entries, key = { "watched_${it.key}" }) { filter ->
                FilterChip(selected = filter == uiState.selectedWatchedFilter, onClick = { viewModel.selectWatchedFilter(filter) }) {
                    Text(stringResource(filter.labelResId))
                }
            }
        }
        Box(modifier = Modifier.fillMaxSize()) {
            // Loading is checked before emptiness, so an empty list during the first load shows
            // the indicator, not the empty message.
            when {
                uiState.isInitialLoading -> LoadingIndicator(Modifier.fillMaxWidth())
                items.isEmpty() -> EmptyScreenState(
                    title = stringResource(R.string.library_empty_title),
                    subtitle = stringResource(R.string.library_empty_message),
                    icon = Icons.Default.BookmarkBorder,
                    height = 260.dp
                )
                else -> LibraryGrid(
                    items = items,
                    posterFocusRequesters = posterFocusRequesters,
                    lastFocusedPosterKey = lastFocusedPosterKey,
                    viewModel = viewModel,
                    onNavigateToDetail = onNavigateToDetail,
                    posterCardStyle = posterCardStyle,
                    watchedSeriesIds = watchedSeriesIds,
                    watchedMovieIds = watchedMovieIds
                )
            }
        }
    }
    // Called after the Column, so the dialogs still compose when the cloud branch returns early
    // from it.
    LibraryListDialogs(uiState, viewModel, showManageLists, listEditor)
}

/**
 * Shows at most one dialog. An open editor hides the manage dialog without changing
 * showManageLists, so the manage dialog comes back once the editor is saved or cancelled.
 */
@Composable
private fun LibraryListDialogs(
    uiState: LibraryUiState,
    viewModel: LibraryViewModel,
    showManageLists: MutableState<Boolean>,
    listEditor: MutableState<LibraryListEditorState?>,
) {
    val editor = listEditor.value
    when {
        // The editor closes right after saveList is called, without waiting for its result;
        // pending only disables Save while the editor is open.
        editor != null -> ListEditorDialog(
            initial = editor,
            pending = uiState.isListActionPending,
            onSave = { state ->
                viewModel.saveList(state)
                listEditor.value = null
            },
            onDismiss = { listEditor.value = null }
        )
        showManageLists.value -> ManageListsDialog(
            uiState = uiState,
            viewModel = viewModel,
            onEdit = { listEditor.value = it },
            onDismiss = { showManageLists.value = false }
        )
    }
}

/**
 * The cloud library: its type and order chips and its items, or the state that stands for them
 * (off, no account, loading, empty). A card with one file plays it; one with more lists them first.
 * The player is the one the settings choose (or the one picked each time).
 */
@Composable
private fun CloudLibraryContent(
    uiState: LibraryUiState,
    viewModel: LibraryViewModel,
    onCloudPlaybackResolved: (CloudLibraryPlaybackInfo) -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The same ui state, collected again and handed to the grid cells as a State object, so they
    // can read its current value when they run.
    val state = viewModel.uiState.collectAsState()
    // The item whose file-list dialog is open; null means the dialog is closed.
    val activeCloudItem = remember { mutableStateOf<CloudLibraryItem?>(null) }
    // Handed to CloudPlaybackRoute together with showCloudPlayerChoice, and read by the player
    // choice dialog below; both are cleared when that dialog closes.
    val pendingCloudPlayback = remember { mutableStateOf<CloudLibraryPlaybackInfo?>(null) }
    val showCloudPlayerChoice = remember { mutableStateOf(false) }
    // Remembered per viewModel and callback, so cells and the file dialog share one lambda. Each
    // call launches on Main.immediate and runs a new CloudPlaybackRoute inside that coroutine.
    val routeCloudPlayback: (CloudLibraryPlaybackInfo) -> Unit = remember(viewModel, onCloudPlaybackResolved) {
        { info ->
            scope.launch(Dispatchers.Main.immediate) {
                CloudPlaybackRoute(viewModel, onCloudPlaybackResolved, info, context, pendingCloudPlayback, showCloudPlayerChoice)(this)
            }
        }
    }
    LazyRow(horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)) {
        item(key = "cloud_type_all") {
            // Stands apart from the type options because it stands for a null type, and it is
            // selected whenever no cloud type is chosen.
            FilterChip(selected = uiState.selectedCloudTypeTab == null, onClick = { viewModel.selectCloudTypeTab(null) }) {
                Text(stringResource(R.string.library_type_all))
            }
        }
        items(uiState.cloudTypeOptions, key = { "cloud_type_${it.key}" }) { option ->
            FilterChip(selected = option.key == uiState.selectedCloudTypeTab, onClick = { viewModel.selectCloudTypeTab(option.key) }) {
                Text("${option.label} (${option.count})")
            }
        }
        // With no sort selected, the CLOUD_SORT_RECENT option shows as selected.
        items(uiState.cloudSortOptions, key = { "cloud_sort_${it.key}" }) { option ->
            FilterChip(
                selected = option.key == (uiState.selectedCloudSortOption ?: CLOUD_SORT_RECENT),
                onClick = { viewModel.selectCloudSortOption(option.key) }
            ) { Text(option.label) }
        }
    }
    // An error message shows above the grid in the secondary text colour, and the grid still
    // renders below it.
    uiState.cloudErrorMessage?.let { Text(it, color = SysalinTheme.colors.textSecondary) }
    val items = uiState.visibleCloudItems
    LazyVerticalGrid(
        columns = GridCells.Adaptive(220.dp),
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(vertical = SysalinTheme.spacing.md),
        verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md),
        horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md)
    ) {
        // Status items span the full row instead of taking one adaptive 220dp cell.
        val full: LazyGridItemSpanScope.() -> GridItemSpan = { GridItemSpan(maxLineSpan) }
        when {
            // Checked in order: disabled, then connect placeholder, then loading only while
            // nothing is listed. Items already loaded stay visible while loading continues.
            !uiState.cloudLibraryUiState.enabled -> item(span = full, content = ComposableSingletonsLibraryScreen.cloudLibraryDisabledItem)
            uiState.cloudLibraryUiState.showPlaceholder -> item(span = full, content = ComposableSingletonsLibraryScreen.cloudLibraryConnectItem)
            items.isEmpty() && uiState.isCloudLoading -> item(span = full, content = ComposableSingletonsLibraryScreen.cloudLibraryLoadingItem)
            items.isEmpty() -> item(span = full, content = ComposableSingletonsLibraryScreen.cloudLibraryEmptyItem)
            else -> {
                // The cell content is built once from the whole list and then indexed for each
                // grid slot.
                val cell = CloudLibraryGridItem(items, viewModel, routeCloudPlayback, state, activeCloudItem)
                items(
                    count = items.size,
                    key = CloudLibraryItemKey({ it.stableKey }, items),
                    span = CloudLibraryItemSpan({ _, _ -> GridItemSpan(1) }, items),
                    contentType = CloudLibraryItemContentType({ it.type }, items)
                ) { index -> cell(this, index) }
            }
        }
    }
    // For an item that was not played directly: picking a file closes the dialog first, then plays
    // that file through the same route as a single-file card.
    activeCloudItem.value?.let { item ->
        SysalinDialog(onDismiss = { activeCloudItem.value = null }, title = item.name) {
            item.files.forEach { file ->
                Button(onClick = {
                    activeCloudItem.value = null
                    viewModel.playCloudFile(item, file, routeCloudPlayback)
                }) { Text(file.name.substringAfterLast('/')) }
            }
        }
    }
    // Both flags are cleared before acting, so the dialog closes on either choice; if no playback
    // info is pending, nothing plays.
    if (showCloudPlayerChoice.value) {
        val choose: (Boolean) -> Unit = { external ->
            val info = pendingCloudPlayback.value
            showCloudPlayerChoice.value = false
            pendingCloudPlayback.value = null
            if (info != null) {
                // External launches through the view model with the activity context; internal
                // hands the info to the player route.
                if (external) viewModel.launchCloudPlaybackExternally(info, context) else onCloudPlaybackResolved(info)
            }
        }
        // Dismissing clears both flags and plays nothing.
        SysalinDialog(onDismiss = { showCloudPlayerChoice.value = false; pendingCloudPlayback.value = null }, title = stringResource(R.string.playback_player_preference)) {
            Button(onClick = { choose(false) }) { Text(stringResource(R.string.playback_player_internal)) }
            Button(onClick = { choose(true) }) { Text(stringResource(R.string.playback_player_external)) }
        }
    }
}

/** A cloud item's card: its name, its type and how many files it has; it says when a link is being fetched. */
@Composable
internal fun CloudLibraryCard(item: CloudLibraryItem, isResolving: Boolean, onClick: () -> Unit) {
    // The test tag is built from the item's stableKey, the same value the grid keys the item by.
    Card(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth().height(96.dp).testTag(LibraryTestTags.cloudItem(item.stableKey)),
        colors = CardDefaults.colors(containerColor = SysalinTheme.colors.backgroundCard, focusedContainerColor = SysalinTheme.colors.focusBackground)
    ) {
        Column(Modifier.padding(SysalinTheme.spacing.md), verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.xs)) {
            Text(item.name, style = MaterialTheme.typography.titleSmall, color = SysalinTheme.colors.textPrimary, maxLines = 2)
            // While a link is being resolved, a small indicator takes the place of the provider
            // and file count line, inside the fixed 96dp card height.
            if (isResolving) LoadingIndicator(Modifier.size(20.dp))
            else Text("${item.providerId} · ${item.files.size}", style = MaterialTheme.typography.bodySmall, color = SysalinTheme.colors.textSecondary)
        }
    }
}

/** Plays the item's only file, or lists its files to pick one. */
internal class CloudLibraryCardClick(
    private val item: CloudLibraryItem,
    private val viewModel: LibraryViewModel,
    private val routeCloudPlayback: (CloudLibraryPlaybackInfo) -> Unit,
    private val activeCloudItem: MutableState<CloudLibraryItem?>,
) : () -> Unit {
    override fun invoke() {
        // singleOrNull is null for no files as well as for several, so an item with no files opens
        // the file dialog with no buttons.
        val only = item.files.singleOrNull()
        if (only != null) viewModel.playCloudFile(item, only, routeCloudPlayback) else activeCloudItem.value = item
    }
}

/** Test tags of the Library screen. */
object LibraryTestTags {
    /**
     * The tag is a fixed prefix plus the stable key, so each card's tag is unique as long as
     * stable keys are.
     */
    fun cloudItem(stableKey: String) = "library_cloud_item:$stableKey"
}

/**
 * Adaptive columns at least one poster width plus md spacing wide, with a full-width spacer item
 * after the last row.
 */
@Composable
private fun LibraryGrid(
    items: List<LibraryEntry>,
    posterFocusRequesters: Map<String, FocusRequester>,
    lastFocusedPosterKey: MutableState<String?>,
    viewModel: LibraryViewModel,
    onNavigateToDetail: (String, String, String?) -> Unit,
    posterCardStyle: PosterCardStyle,
    watchedSeriesIds: State<Set<String>>,
    watchedMovieIds: State<Set<String>>,
) {
    // Built once from all inputs; each grid slot then renders the entry at its index.
    val itemContent = LibraryEntryGridItem(
        items = items,
        posterFocusRequesters = posterFocusRequesters,
        lastFocusedPosterKey = lastFocusedPosterKey,
        viewModel = viewModel,
        onNavigateToDetail = onNavigateToDetail,
        posterCardStyle = posterCardStyle,
        watchedSeriesIds = watchedSeriesIds,
        watchedMovieIds = watchedMovieIds
    )
    LazyVerticalGrid(
        columns = GridCells.Adaptive(posterCardStyle.width + SysalinTheme.spacing.md),
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(vertical = SysalinTheme.spacing.md),
        verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.lg),
        horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md)
    ) {
        // Item keys use the same type:id form as LibraryScreen's requester map, so a grid key also
        // finds its poster's requester.
        items(
            count = items.size,
            key = LibraryEntryKey({ "${it.type}:${it.id}" }, items),
            span = LibraryEntrySpan({ _, _ -> GridItemSpan(1) }, items),
            contentType = LibraryEntryContentType(NoGridContentType, items)
        ) { index -> itemContent(this, index) }
        item(span = { GridItemSpan(maxLineSpan) }, content = ComposableSingletonsLibraryScreen.smallSpacerItem)
    }
}

/** Opens the entry's details, remembering its poster for focus on return. */
internal class OpenEntryDetailAction(
    private val key: String,
    private val viewModel: LibraryViewModel,
    private val item: LibraryEntry,
    private val onNavigateToDetail: (String, String, String?) -> Unit,
    private val lastFocusedPosterKey: MutableState<String?>,
) : () -> Unit {
    /**
     * The key is stored before navigating, so the focus effect finds it when the screen returns.
     */
    override fun invoke() {
        lastFocusedPosterKey.value = key
        onNavigateToDetail(item.id, item.type, item.addonBaseUrl)
    }
}

/** Asks to play the entry (its [preview]), remembering its poster for focus on return. */
internal class LibraryEntryPlayAction(
    private val key: String,
    private val viewModel: LibraryViewModel,
    private val preview: MetaPreview,
    private val item: LibraryEntry,
    private val lastFocusedPosterKey: MutableState<String?>,
) : () -> Unit {
    /**
     * Play goes through the view model instead of navigating here; LibraryScreen's effect picks up
     * the request, consumes it and calls onPlay.
     */
    override fun invoke() {
        lastFocusedPosterKey.value = key
        viewModel.requestPlay(preview)
    }
}

/** Removes the entry from the library. */
internal class LibraryEntryRemoveAction(
    private val key: String,
    private val viewModel: LibraryViewModel,
    private val item: LibraryEntry,
    private val lastFocusedPosterKey: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        // Its poster goes, so focus on return is not kept for it.
        if (lastFocusedPosterKey.value == key) lastFocusedPosterKey.value = null
        viewModel.removeFromLibrary(item)
    }
}

/** The cloud library's loading state (the cloud library itself is not in the tree). */
@Composable
internal fun CloudLibraryLoadingState() {
    // Same 260dp height as the library's empty state.
    LoadingIndicator(Modifier.fillMaxWidth().height(260.dp))
}
