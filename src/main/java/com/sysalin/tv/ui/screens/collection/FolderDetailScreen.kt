/*
 * Shows one folder of a collection from FolderDetailViewModel's state: a header, source chips when
 * there is more than one tab, and the selected tab's poster grid. FolderDetailScreen owns the
 * focus bookkeeping, a map of FocusRequesters by item key plus the last focused key seeded from
 * the view model, and passes it down to FolderTabContent. FolderTabContent builds the grid from
 * the view model's saved scroll position. It hands the view model's save function to a disposer
 * tied to the grid state, and it streams the last visible index and total count to a collector
 * that can call loadMore for the tab. Once loading ends, focus goes to the remembered card, or
 * else to the first tab.
 */
package com.sysalin.tv.ui.screens.collection

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Folder
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.tv.material3.FilterChip
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.ui.components.EmptyScreenState
import com.sysalin.tv.ui.components.ErrorState
import com.sysalin.tv.ui.components.LoadingIndicator
import com.sysalin.tv.ui.components.PosterCardStyle
import com.sysalin.tv.ui.screens.home.homeItemStatusKey
import com.sysalin.tv.ui.theme.SysalinTheme
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * A collection folder: its title, a tab per source (with "All" first when there are several)
 * and the selected tab's titles as a poster grid that loads more near its end. A title opens its
 * details.
 */
@Composable
fun FolderDetailScreen(
    onNavigateToDetail: (String, String, String) -> Unit,
    viewModel: FolderDetailViewModel = hiltViewModel()
) {
    val uiState by viewModel.uiState.collectAsState()
    // The same requester sits on the first chip, or on the grid's first card when there are no
    // chips, so the fallback target is whichever of the two is shown.
    val firstTabFocusRequester = remember { FocusRequester() }
    val itemFocusRequesters = remember { mutableMapOf<String, FocusRequester>() }
    // It starts from the key the view model saved, so focus can come back to the same card after
    // the detail screen returns.
    val lastFocusedItemKey = remember { mutableStateOf(viewModel.savedFocusedItemKey) }

    // Focus returns to the card last focused, else goes to the first tab.
    LaunchedEffect(uiState.isLoading) {
        // The effect reruns whenever isLoading changes, and while loading there is nothing to
        // focus yet.
        if (uiState.isLoading) return@LaunchedEffect
        // getOrPut stores a requester under the remembered key if none exists, so this effect and
        // the grid content share one instance through the map.
        val requester = lastFocusedItemKey.value?.let { itemFocusRequesters.getOrPut(it) { FocusRequester() } } ?: firstTabFocusRequester
        FolderDetailFocusRetry(requester).retry()
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(SysalinTheme.colors.background)
            .padding(top = SysalinTheme.spacing.xl),
        verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md)
    ) {
        // The header and chips get the gutter as padding, while the grid applies it as
        // contentPadding instead.
        val gutter = Modifier.padding(horizontal = SysalinTheme.spacing.screen.gutter)
        Column(modifier = gutter) {
            Text(
                text = uiState.folderTitle,
                style = MaterialTheme.typography.headlineMedium,
                color = SysalinTheme.colors.textPrimary
            )
            // A blank collection title hides the subtitle line.
            if (uiState.collectionTitle.isNotBlank()) {
                Text(uiState.collectionTitle, style = MaterialTheme.typography.bodyMedium, color = SysalinTheme.colors.textSecondary)
            }
        }
        when {
            uiState.isLoading -> LoadingIndicator(Modifier.fillMaxWidth())
            // A missing folder and a folder without tabs both show the same empty state.
            !uiState.folderFound || uiState.tabs.isEmpty() ->
                EmptyScreenState(title = stringResource(R.string.folder_empty), icon = Icons.Default.Folder, height = 260.dp)
            else -> {
                // Chips appear only with two or more tabs. A chip reads "label · typeLabel" when
                // typeLabel is not blank, else just the label.
                if (uiState.tabs.size > 1) {
                    LazyRow(modifier = gutter, horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)) {
                        itemsIndexed(uiState.tabs) { index, tab ->
                            FilterChip(
                                selected = index == uiState.selectedTabIndex,
                                onClick = { viewModel.selectTab(index) },
                                modifier = if (index == 0) Modifier.focusRequester(firstTabFocusRequester) else Modifier
                            ) { Text(if (tab.typeLabel.isBlank()) tab.label else "${tab.label} · ${tab.typeLabel}") }
                        }
                    }
                }
                val tabIndex = uiState.selectedTabIndex
                // A null selectedTab leaves the screen with only its header and chips.
                val tab = uiState.selectedTab ?: return@Column
                // key(tabIndex) drops the previous tab's composition, so the grid state, effects
                // and remembered lambdas start over for the new tab, and the old grid's disposer
                // runs.
                key(tabIndex) {
                    FolderTabContent(
                        tab = tab,
                        tabIndex = tabIndex,
                        viewModel = viewModel,
                        watchedStatus = uiState.movieWatchedStatus,
                        itemFocusRequesters = itemFocusRequesters,
                        lastFocusedItemKey = lastFocusedItemKey,
                        onNavigateToDetail = onNavigateToDetail,
                        // Without tabs the grid's first card is the way in.
                        entryFocusRequester = if (uiState.tabs.size > 1) null else firstTabFocusRequester
                    )
                }
            }
        }
    }
}

/**
 * A tab that already has items keeps showing its grid while it loads more or after a later error.
 * Loading, error and empty states appear only while the item list is empty.
 */
@Composable
private fun FolderTabContent(
    tab: FolderTab,
    tabIndex: Int,
    viewModel: FolderDetailViewModel,
    watchedStatus: Map<String, Boolean>,
    itemFocusRequesters: MutableMap<String, FocusRequester>,
    lastFocusedItemKey: androidx.compose.runtime.MutableState<String?>,
    onNavigateToDetail: (String, String, String) -> Unit,
    entryFocusRequester: FocusRequester?,
) {
    val row = tab.catalogRow
    val items = row?.items.orEmpty()
    Box(modifier = Modifier.fillMaxSize()) {
        when {
            items.isEmpty() && tab.isLoading -> LoadingIndicator(Modifier.fillMaxWidth())
            items.isEmpty() && tab.error != null -> ErrorState(message = tab.error, height = 260.dp)
            items.isEmpty() -> EmptyScreenState(title = stringResource(R.string.folder_empty), icon = Icons.Default.Folder, height = 260.dp)
            else -> {
                // The saved index and offset are read once per grid, because this remember has no
                // key. Later changes to those values do not scroll an existing grid.
                val gridState = remember { LazyGridState(viewModel.savedGridIndex, viewModel.savedGridOffset) }
                val posterCardStyle = PosterCardStyle.Default
                // The lookup is rebuilt only when watchedStatus changes. It builds keys from id
                // and apiType, and a missing entry counts as not watched.
                val isItemWatched = remember(watchedStatus) {
                    { item: MetaPreview -> watchedStatus[homeItemStatusKey(item.id, item.apiType)] == true }
                }
                // Without chips, the requester slot for the first card is overwritten with the
                // shared entry requester, so the initial and fallback focus land in the grid. The
                // "id_0" key has an effect only if it matches the key the item content uses for
                // index 0.
                if (entryFocusRequester != null) {
                    itemFocusRequesters["${items.first().id}_0"] = entryFocusRequester
                }
                val itemContent = TabbedGridItemContent(
                    items = items,
                    itemFocusRequesters = itemFocusRequesters,
                    isItemWatched = isItemWatched,
                    posterCardStyle = posterCardStyle,
                    lastFocusedItemKey = lastFocusedItemKey,
                    onItemLongPress = { item, addonBaseUrl -> viewModel.posterOptions.show(item, addonBaseUrl) },
                    currentTab = tab,
                    onNavigateToDetail = onNavigateToDetail
                )
                // The value TabbedGridFocusSaver returns is this effect's dispose handler. It runs
                // when the grid state leaves composition, on a tab switch through key or on
                // leaving the screen.
                DisposableEffect(gridState) {
                    TabbedGridFocusSaver(viewModel::saveFocusState, gridState, lastFocusedItemKey)
                }
                // The collector restarts when row changes, for example after loadMore adds items.
                // Each snapshot pairs the last visible index (-1 when nothing is laid out) with
                // the total count, such as (17, 20). distinctUntilChanged drops frames where
                // neither number moved.
                LaunchedEffect(gridState, row) {
                    snapshotFlow {
                        (gridState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1) to gridState.layoutInfo.totalItemsCount
                    }
                        .distinctUntilChanged()
                        .collect(TabbedGridLoadMoreCollector(row) { viewModel.loadMore(tabIndex) })
                }
                // Each column is at least a card width plus md spacing wide, so the column count
                // follows the screen width.
                LazyVerticalGrid(
                    columns = GridCells.Adaptive(posterCardStyle.width + SysalinTheme.spacing.md),
                    state = gridState,
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(horizontal = SysalinTheme.spacing.screen.gutter, vertical = SysalinTheme.spacing.sm),
                    verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.lg),
                    horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md)
                ) {
                    // Item keys join apiType, id and index, so the same id listed twice, or under
                    // two types, still gets unique keys. Every item spans a single cell.
                    items(
                        count = items.size,
                        key = TabbedGridItemKeys({ index, item -> "${item.apiType}:${item.id}_$index" }, items),
                        span = TabbedGridItemSpans({ _, _, _ -> GridItemSpan(1) }, items),
                        contentType = TabbedGridContentTypes(items)
                    ) { index -> itemContent(this, index) }
                }
            }
        }
    }
}
