/*
 * Loads one folder of a stored collection and shows it as tabs of titles, filtering out unreleased
 * titles when asked. load reads the route ids, builds one FolderTab per source, and adds an "All"
 * tab in front when there are several. It then starts one coroutine per source, whose collector
 * gets the tab's index in the full tab list. Tabs are written into uiState before those loaders
 * start, so each loader's index points at its own tab. rebuildAllTab merges the source tabs into
 * "All", rebuildFollowLayoutState clamps the selection, and a separate collector keeps watched
 * marks in step with the tabs' titles.
 */
package com.sysalin.tv.ui.screens.collection

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sysalin.tv.R
import com.sysalin.tv.core.tmdb.TmdbCollectionSourceResolver
import com.sysalin.tv.core.tmdb.TmdbMetadataService
import com.sysalin.tv.core.tmdb.TmdbService
import com.sysalin.tv.core.trakt.TraktPublicListSourceResolver
import com.sysalin.tv.core.util.hasNoReleaseInfo
import com.sysalin.tv.core.util.isUnreleased
import com.sysalin.tv.data.local.CollectionsDataStore
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.data.local.MDBListSettingsDataStore
import com.sysalin.tv.data.local.TmdbSettingsDataStore
import com.sysalin.tv.data.local.WatchedSeriesStateHolder
import com.sysalin.tv.data.repository.MDBListRepository
import com.sysalin.tv.data.trailer.TrailerService
import com.sysalin.tv.domain.model.Addon
import com.sysalin.tv.domain.model.AddonCatalogCollectionSource
import com.sysalin.tv.domain.model.CatalogRow
import com.sysalin.tv.domain.model.CollectionSource
import com.sysalin.tv.domain.model.ContentType
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.TmdbCollectionMediaType
import com.sysalin.tv.domain.model.TmdbCollectionSource
import com.sysalin.tv.domain.model.TraktCollectionSource
import com.sysalin.tv.domain.model.enabledAddons
import com.sysalin.tv.domain.repository.AddonRepository
import com.sysalin.tv.domain.repository.CatalogRepository
import com.sysalin.tv.domain.repository.MetaRepository
import com.sysalin.tv.domain.repository.WatchProgressRepository
import com.sysalin.tv.ui.components.posteroptions.PosterOptionsController
import com.sysalin.tv.ui.screens.home.homeItemStatusKey
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.LocalDate
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Returns the receiver itself when hiding is off or nothing is removed, and a copy otherwise; e.g.
 * 5 items with 2 unreleased give a copy holding 3.
 */
internal fun CatalogRow.filteredForRelease(
    hideUnreleased: Boolean,
    treatMissingDateAsUnreleased: Boolean = false
): CatalogRow {
    if (!hideUnreleased) return this
    // Read once, so every item in the row is judged against the same day.
    val today = LocalDate.now()
    // With treatMissingDateAsUnreleased, an item is dropped either when it is unreleased as of
    // today or when it has no release info at all.
    val filtered = items.filter { item: MetaPreview ->
        !item.isUnreleased(today) &&
            !(treatMissingDateAsUnreleased && item.hasNoReleaseInfo())
    }
    return if (filtered.size == items.size) this else copy(items = filtered)
}

/**
 * [row] without unreleased titles when [hideUnreleased]; a TMDB source's titles without any
 * release date count as unreleased too.
 */
@JvmName("filteredRowForRelease")
internal fun filteredForRelease(row: CatalogRow, hideUnreleased: Boolean, isTmdbSource: Boolean = false): CatalogRow =
    row.filteredForRelease(hideUnreleased, treatMissingDateAsUnreleased = isTmdbSource)

/**
 * A folder of a collection: a tab per source (and "All" before them when there are several),
 * each with the titles loaded so far; [movieWatchedStatus] is by [homeItemStatusKey].
 */
data class FolderDetailUiState(
    val isLoading: Boolean = true,
    val collectionTitle: String = "",
    val folderTitle: String = "",
    val folderFound: Boolean = true,
    val tabs: List<FolderTab> = emptyList(),
    val selectedTabIndex: Int = 0,
    val hideUnreleasedContent: Boolean = false,
    val movieWatchedStatus: Map<String, Boolean> = emptyMap(),
) {
    // Null when there are no tabs or the index is out of range.
    val selectedTab: FolderTab? get() = tabs.getOrNull(selectedTabIndex)
}

/**
 * Opens the folder the route names ("collectionId", "folderId") and loads each add-on catalog
 * source's first page into its tab, then more pages on demand.
 */
@HiltViewModel
class FolderDetailViewModel @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val savedStateHandle: SavedStateHandle,
    private val collectionsDataStore: CollectionsDataStore,
    private val addonRepository: AddonRepository,
    internal val catalogRepository: CatalogRepository,
    private val layoutPreferenceDataStore: LayoutPreferenceDataStore,
    private val watchProgressRepository: WatchProgressRepository,
    private val watchedSeriesStateHolder: WatchedSeriesStateHolder,
    private val tmdbService: TmdbService,
    private val tmdbMetadataService: TmdbMetadataService,
    private val tmdbSettingsDataStore: TmdbSettingsDataStore,
    private val mdbListRepository: MDBListRepository,
    private val mdbListSettingsDataStore: MDBListSettingsDataStore,
    internal val metaRepository: MetaRepository,
    private val trailerService: TrailerService,
    private val tmdbCollectionSourceResolver: TmdbCollectionSourceResolver,
    private val traktPublicListSourceResolver: TraktPublicListSourceResolver,
    internal val posterOptions: PosterOptionsController,
) : ViewModel() {
    /**
     * Internal rather than private, so module code handed this view model (the tab collectors get
     * it in load) can reach it; the UI sees only the read-only uiState.
     */
    internal val _uiState = MutableStateFlow(FolderDetailUiState())
    val uiState: StateFlow<FolderDetailUiState> = _uiState.asStateFlow()

    // Where the grid was and which card had focus when the screen was left, to restore on return.
    internal var savedGridIndex = 0
    internal var savedGridOffset = 0
    internal var savedFocusedItemKey: String? = null

    init {
        // Runs in viewModelScope, so loading and all the per-tab loaders it starts are cancelled
        // with the view model.
        viewModelScope.launch { load() }
        // The titles' watched marks follow the watched movies and series and the tabs' titles.
        viewModelScope.launch {
            // combine emits nothing until all three flows have emitted once, then emits again on
            // any change, including tab updates.
            combine(watchProgressRepository.watchedMovieIds, watchedSeriesStateHolder.watchedSeriesIds, _uiState.mapToItems(), ::observeWatchedStatusCombinedTriple)
                .collect { applyWatchedStatus(it) }
        }
    }

    /**
     * Overwrites all three saved values at once; the UI reads them back to restore the grid.
     */
    fun saveFocusState(firstVisibleIndex: Int, firstVisibleOffset: Int, focusedItemKey: String?) {
        savedGridIndex = firstVisibleIndex
        savedGridOffset = firstVisibleOffset
        savedFocusedItemKey = focusedItemKey
    }

    private suspend fun load() {
        // The tabs leave out unreleased titles as the layout setting says when their pages arrive.
        val hideUnreleased = layoutPreferenceDataStore.hideUnreleasedContent.first()
        // Set before the folder lookup, so the flag is in the state even when the folder is not
        // found.
        _uiState.update { it.copy(hideUnreleasedContent = hideUnreleased) }
        // A missing route argument becomes an empty id and goes through the same lookup as any
        // other.
        val collectionId = savedStateHandle.get<String>("collectionId").orEmpty()
        val folderId = savedStateHandle.get<String>("folderId").orEmpty()
        val collection = collectionsDataStore.getCollection(collectionId)
        val folder = collection?.folders?.firstOrNull { it.id == folderId }
        // Ends loading with folderFound false and no tabs; no loaders start.
        if (collection == null || folder == null) {
            _uiState.update { it.copy(isLoading = false, folderFound = false) }
            return
        }
        // Only enabled add-ons count, so a source whose add-on is disabled or uninstalled gets the
        // invalid-source tab.
        val addons = addonRepository.getInstalledAddons().first().enabledAddons()
        val sourceTabs = folder.sources.map { source -> tabFor(source, addons) }
        val allTab = FolderTab(label = appContext.getString(R.string.collections_tab_all), isAllTab = true)
        // E.g. two sources give [All, A, B], with A at index 1; one source gives no "All"; no
        // sources give no tabs.
        val tabs = if (sourceTabs.size > 1) listOf(allTab) + sourceTabs else sourceTabs
        _uiState.update {
            it.copy(isLoading = false, collectionTitle = collection.name, folderTitle = folder.title, tabs = tabs)
        }
        // Run after the tabs are stored, so "All" starts out loading while its source tabs are.
        rebuildAllTab()
        rebuildFollowLayoutState()
        // The index is the tab's position including "All", so the collectors write to the right
        // tab; each source loads in its own coroutine, concurrently.
        tabs.forEachIndexed { index, tab ->
            (tab.source as? TmdbCollectionSource)?.let { source ->
                viewModelScope.launch {
                    // First page, replacing rather than appending to the tab's row.
                    tmdbCollectionSourceResolver.sourcePage(source, page = 1)
                        .collect(TmdbSourceTabCollector(this@FolderDetailViewModel, index, append = false))
                }
            }
            val traktSource = tab.source as? TraktCollectionSource
            if (traktSource != null) {
                viewModelScope.launch {
                    traktPublicListSourceResolver.loadItems(traktSource).collect(TraktSourceTabCollector(this@FolderDetailViewModel, index, append = false))
                }
                // A Trakt tab is done here; it also skips the add-on checks below.
                return@forEachIndexed
            }
            val source = tab.source as? AddonCatalogCollectionSource ?: return@forEachIndexed
            // An add-on tab whose add-on was missing was built not loading, with an error, so it
            // gets no loader.
            if (!tab.isLoading) return@forEachIndexed
            // first cannot fail here: tabFor set isLoading only when it found this add-on in the
            // same list.
            val addon = addons.first { it.id == source.addonId }
            // Null when the add-on no longer lists the catalog; the call below then names the
            // catalog by its id and assumes it supports skip.
            val catalog = addon.catalogs.firstOrNull { it.apiType == source.type && it.id == source.catalogId }
            viewModelScope.launch {
                catalogRepository.getCatalog(
                    addonBaseUrl = addon.baseUrl,
                    addonId = addon.id,
                    addonName = addon.displayName,
                    catalogId = source.catalogId,
                    catalogName = catalog?.name ?: source.catalogId,
                    type = source.type,
                    extraArgs = source.genre?.let { mapOf("genre" to it) } ?: emptyMap(),
                    supportsSkip = catalog == null || "skip" in catalog.extra
                ).collect(AddonCatalogTabCollector(this@FolderDetailViewModel, index))
            }
        }
    }

    /**
     * The tab of one source. An add-on catalog's tab loads when its add-on is installed and
     * enabled, a TMDB source's from TMDB, a Trakt list's from Trakt.
     */
    private fun tabFor(source: CollectionSource, addons: List<Addon>): FolderTab = when (source) {
        is AddonCatalogCollectionSource -> {
            // Missing add-on leaves the tab with an error and not loading, and its name falls back
            // to the catalog id.
            val addon = addons.firstOrNull { it.id == source.addonId }
            val catalog = addon?.catalogs?.firstOrNull { it.apiType == source.type && it.id == source.catalogId }
            val name = catalog?.name ?: source.catalogId
            // A genre is appended to the label, e.g. "Popular · Action"; a type other than movie,
            // series or tv (case ignored) is shown as written.
            FolderTab(
                label = source.genre?.let { "$name · $it" } ?: name,
                typeLabel = when (source.type.lowercase()) {
                    "movie" -> appContext.getString(R.string.type_movie)
                    "series", "tv" -> appContext.getString(R.string.type_series)
                    else -> source.type
                },
                rawType = source.type,
                source = source,
                isLoading = addon != null,
                error = if (addon == null) appContext.getString(R.string.collections_invalid_source) else null
            )
        }
        is TmdbCollectionSource -> FolderTab(
            label = source.title,
            typeLabel = appContext.getString(if (source.mediaType == TmdbCollectionMediaType.TV) R.string.type_series else R.string.type_movie),
            rawType = if (source.mediaType == TmdbCollectionMediaType.TV) "series" else "movie",
            source = source
        )
        is TraktCollectionSource -> FolderTab(label = source.title, source = source, isLoading = true)
    }

    /**
     * The index is not checked here; rebuildFollowLayoutState pulls it back into range, e.g. 5
     * with 3 tabs becomes 2.
     */
    fun selectTab(index: Int) {
        _uiState.update { it.copy(selectedTabIndex = index) }
        rebuildFollowLayoutState()
    }

    /** The next page of the tab at [tabIndex], when it has one and none is on its way ("All" has none of its own). */
    fun loadMore(tabIndex: Int) {
        val tab = _uiState.value.tabs.getOrNull(tabIndex) ?: return
        val row = tab.catalogRow ?: return
        // "All" and Trakt tabs never page, and a row with no more pages or a page already loading
        // is left alone.
        if (tab.isAllTab || tab.source is TraktCollectionSource || !row.hasMore || row.isLoading) return
        // The loading mark is set before the launch, so a second call arriving meanwhile stops at
        // the check above and no page is requested twice.
        _uiState.update { state ->
            state.copy(tabs = state.tabs.mapIndexed { i, t -> if (i == tabIndex) t.copy(catalogRow = row.copy(isLoading = true)) else t })
        }
        val tmdbSource = tab.source as? TmdbCollectionSource
        viewModelScope.launch {
            if (tmdbSource != null) {
                // Next page after the row's current one, e.g. page 3 when currentPage is 2,
                // appended to the tab.
                tmdbCollectionSourceResolver.sourcePage(tmdbSource, row.currentPage + 1)
                    .collect(TmdbSourceTabCollector(this@FolderDetailViewModel, tabIndex, append = true))
            } else {
                // Add-on catalog tabs page through loadMoreItemsPage, which gets the row as
                // captured before the loading mark.
                loadMoreItemsPage(row, tabIndex)
            }
        }
    }

    /** "All": the source tabs' titles in tab order, each once; loading while any tab is. */
    internal fun rebuildAllTab() {
        _uiState.update { state ->
            val allIndex = state.tabs.indexOfFirst { it.isAllTab }
            // Folders with one source or none have no "All" tab, so the state is returned
            // unchanged.
            if (allIndex < 0) return@update state
            val sourceTabs = state.tabs.filterNot { it.isAllTab }
            // Tabs without a row add nothing; a title found in several tabs keeps the place of its
            // first tab, keyed by apiType and id.
            val items = sourceTabs.mapNotNull { it.catalogRow }.flatMap { it.items }.distinctBy { "${it.apiType}:${it.id}" }
            // "All" counts as loading while any source tab is still loading.
            val loading = sourceTabs.any { it.isLoading }
            val allRow = CatalogRow(
                addonId = "",
                addonName = "",
                addonBaseUrl = "",
                catalogId = "all",
                catalogName = state.tabs[allIndex].label,
                type = ContentType.OTHER,
                items = items,
                isLoading = loading,
                rawType = ""
            )
            // The tab itself shows as loading only while nothing has arrived yet, so partial
            // results appear as soon as any source has titles.
            state.copy(tabs = state.tabs.mapIndexed { i, tab ->
                if (i == allIndex) tab.copy(catalogRow = allRow, isLoading = loading && items.isEmpty()) else tab
            })
        }
    }

    /** Keeps the selected tab within the tabs after they change. */
    internal fun rebuildFollowLayoutState() {
        _uiState.update { state ->
            val index = state.selectedTabIndex.coerceIn(0, (state.tabs.size - 1).coerceAtLeast(0))
            if (index == state.selectedTabIndex) state else state.copy(selectedTabIndex = index)
        }
    }
}
