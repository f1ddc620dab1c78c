package com.sysalin.tv.ui.screens.search

import android.content.Context
import androidx.compose.foundation.lazy.LazyListState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sysalin.tv.data.local.DiscoverSelection
import com.sysalin.tv.data.local.DiscoverSelectionDataStore
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.data.local.SearchHistoryDataStore
import com.sysalin.tv.data.local.WatchedSeriesStateHolder
import com.sysalin.tv.domain.model.Addon
import com.sysalin.tv.domain.model.CatalogDescriptor
import com.sysalin.tv.domain.model.CatalogRow
import com.sysalin.tv.domain.model.DiscoverLocation
import com.sysalin.tv.domain.model.Meta
import com.sysalin.tv.domain.model.catalogRowStableKey
import com.sysalin.tv.domain.model.enabledAddons
import com.sysalin.tv.domain.model.nextCatalogSkip
import com.sysalin.tv.domain.model.ContentType
import com.sysalin.tv.core.network.NetworkResult
import com.sysalin.tv.domain.repository.AddonRepository
import com.sysalin.tv.domain.repository.CatalogRepository
import com.sysalin.tv.domain.repository.MetaRepository
import com.sysalin.tv.domain.repository.WatchProgressRepository
import com.sysalin.tv.ui.components.posteroptions.PosterOptionsController
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Pause after typing before suggestions are asked for. */
private const val SUGGESTION_DEBOUNCE_MS = 300L

/** How long rows from several catalogs gather before one state update shows them. */
private const val CATALOG_ROWS_UPDATE_DELAY_MS = 50L

/** Recent searches kept per profile. */
internal const val RECENT_SEARCH_LIMIT = 8

/** Discover results shown per reveal, beyond the first page. */
internal const val DISCOVER_REVEAL_BATCH = 50

/**
 * Whether [catalog] can answer a search: it declares the "search" extra and requires no other
 * extra the search could not fill.
 */
internal fun CatalogDescriptor.acceptsSearch(): Boolean =
    "search" in extra && extraRequired.all { it == "search" }

/**
 * The key a search request for [catalog] of [addon] is filed under; the row that answers it has
 * the same [com.sysalin.tv.domain.model.stableKey], so results land in their request's place.
 */
internal fun searchRequestKey(addon: Addon, catalog: CatalogDescriptor): String =
    catalogRowStableKey(addonId = addon.id, addonBaseUrl = addon.baseUrl, type = catalog.apiType, catalogId = catalog.id)

/**
 * Discover browses the catalogs of movies and series that need nothing but (at most) a genre; a
 * search-only catalog is left to Search.
 */
internal fun discoverCatalogsOf(addons: List<Addon>): List<DiscoverCatalog> =
    addons.flatMap { addon ->
        addon.catalogs
            .filter { it.type != ContentType.OTHER && it.extraRequired.all { extra -> extra == "genre" } }
            .map { catalog ->
                DiscoverCatalog(
                    key = searchRequestKey(addon, catalog),
                    addonId = addon.id,
                    addonName = addon.displayName,
                    addonBaseUrl = addon.baseUrl,
                    catalogId = catalog.id,
                    catalogName = catalog.name,
                    type = catalog.apiType,
                    genres = catalog.genres,
                    genreRequired = "genre" in catalog.extraRequired,
                    supportsSkip = "skip" in catalog.extra
                )
            }
    }

/**
 * Search over the enabled add-ons' catalogs that accept the "search" extra: a row per catalog
 * with results, name suggestions while typing, recent searches, and Discover (browse a catalog by
 * type and genre) where the layout settings place it.
 */
@HiltViewModel
class SearchViewModel @Inject constructor(
    private val addonRepository: AddonRepository,
    internal val catalogRepository: CatalogRepository,
    private val metaRepository: MetaRepository,
    private val discoverSelectionDataStore: DiscoverSelectionDataStore,
    private val layoutPreferenceDataStore: LayoutPreferenceDataStore,
    internal val searchHistoryDataStore: SearchHistoryDataStore,
    private val watchProgressRepository: WatchProgressRepository,
    private val watchedSeriesStateHolder: WatchedSeriesStateHolder,
    internal val posterOptions: PosterOptionsController,
    @ApplicationContext private val context: Context,
) : ViewModel() {

    /** The poster layout the search rows use. */
    data class LayoutPrefs(
        val widthDp: Int,
        val labelsEnabled: Boolean,
        val addonNameEnabled: Boolean,
        val heightDp: Int,
        val cornerRadiusDp: Int,
    )

    internal val _uiState = MutableStateFlow(SearchUiState())
    val uiState: StateFlow<SearchUiState> = _uiState.asStateFlow()

    internal val _watchedMovieIds = MutableStateFlow<Set<String>>(emptySet())
    val watchedMovieIds: StateFlow<Set<String>> = _watchedMovieIds.asStateFlow()

    /** The series the profile has watched to the end, by content id. */
    val watchedSeriesIds: Flow<Set<String>> = watchedSeriesStateHolder.watchedSeriesIds

    /** The current search's rows by request key; loading rows have no items yet. */
    internal val catalogsMap = ConcurrentHashMap<String, CatalogRow>()

    internal var hideUnreleasedContent = false
    internal var revealBatchAfterNextDiscoverFetch = false
    internal var discoverJob: Job? = null

    // Where focus was when a title was opened, to put it back on return.
    internal var savedFocusRowKey: String? = null
    internal var savedFocusItemIndex: Int = 0
    internal var savedRowScrollPositions: Map<String, Pair<Int, Int>> = emptyMap()
    internal var hasSavedSearchFocus = false

    /** The catalog a See all opened Discover on (catalog id, add-on id, type), until it is selected. */
    private var seeAllCatalog: Triple<String, String, String>? = null

    private var enabledAddons: List<Addon> = emptyList()
    /** The current search's request keys in add-on and catalog order: the rows' order. */
    private var requestOrder: List<String> = emptyList()
    /** Bumped by every search, so a slower earlier search cannot fill the rows. */
    private var searchGeneration = 0L
    private var searchJob: Job? = null
    private var suggestionJob: Job? = null
    private var rowsUpdateJob: Job? = null
    private val backdropCache = ConcurrentHashMap<String, String>()

    init {
        viewModelScope.launch {
            addonRepository.getInstalledAddons().collect { addons ->
                enabledAddons = addons.enabledAddons()
                _uiState.update { it.copy(discoverCatalogs = discoverCatalogsOf(enabledAddons)) }
                if (_uiState.value.discoverInitialized) ensureDiscoverSelection()
            }
        }
        viewModelScope.launch {
            layoutPreferenceDataStore.discoverLocation.collect { location ->
                applyDiscoverLocation(location)
            }
        }
        viewModelScope.launch {
            searchHistoryDataStore.recentSearches.collect { applyTopSuggestions(it) }
        }
        // The poster settings the rows show (the height is one and a half times the width).
        viewModelScope.launch {
            combine(
                layoutPreferenceDataStore.posterCardWidthDp,
                layoutPreferenceDataStore.posterLabelsEnabled,
                layoutPreferenceDataStore.catalogAddonNameEnabled,
                layoutPreferenceDataStore.posterCardCornerRadiusDp
            ) { width, labels, addonName, cornerRadius ->
                buildLayoutPrefs(width, labels, addonName, width * 3 / 2, cornerRadius)
            }.collect { applyLayoutPrefs(it) }
        }
        viewModelScope.launch { layoutPreferenceDataStore.hideUnreleasedContent.collect { setHideUnreleasedContent(it) } }
        viewModelScope.launch { watchProgressRepository.watchedMovieIds.collect(WatchedMovieIdsCollector(this@SearchViewModel)) }
    }

    fun onQueryChange(query: String) {
        _uiState.update { it.copy(query = query) }
        scheduleSuggestions(query)
    }

    /** Searches [rawQuery] (trimmed; shorter than two characters clears the results). */
    fun onSearch(rawQuery: String = _uiState.value.query) {
        val q = submittedSearchQuery(rawQuery)
        suggestionJob?.cancel()
        _uiState.update { it.copy(submittedQuery = q, suggestions = emptyList()) }
        startSearch(q)
        if (q.isNotEmpty()) viewModelScope.launch { SaveRecentSearchLambda2(this@SearchViewModel, q).invoke() }
    }

    /** A suggestion or recent search picked: it becomes the query and is searched. */
    fun onSuggestionSelected(suggestion: String) {
        _uiState.update { it.copy(query = suggestion) }
        onSearch(suggestion)
    }

    /** Searches a person's name, as a cast member's "search" does. */
    fun onSearchWithPerson(name: String) {
        val q = submittedSearchQuery(name)
        if (q.isEmpty()) return
        suggestionJob?.cancel()
        _uiState.update { it.copy(query = name, submittedQuery = q, suggestions = emptyList()) }
        startSearch(q)
        viewModelScope.launch { SaveRecentSearchLambda10(this@SearchViewModel, q).invoke() }
    }

    private fun startSearch(query: String) {
        searchJob?.cancel()
        rowsUpdateJob?.cancel()
        val generation = ++searchGeneration
        catalogsMap.clear()
        savedFocusRowKey = null
        savedRowScrollPositions = emptyMap()
        hasSavedSearchFocus = false
        if (query.isEmpty()) {
            requestOrder = emptyList()
            _uiState.update { it.copy(catalogRows = emptyList(), isSearching = false) }
            return
        }
        val targets = searchTargets()
        requestOrder = targets.map { (addon, catalog) -> searchRequestKey(addon, catalog) }
        targets.forEach { (addon, catalog) ->
            catalogsMap[searchRequestKey(addon, catalog)] = CatalogRow(
                addonId = addon.id,
                addonName = addon.displayName,
                addonBaseUrl = addon.baseUrl,
                catalogId = catalog.id,
                catalogName = catalog.name,
                type = catalog.type,
                items = emptyList(),
                isLoading = true,
                rawType = catalog.apiType
            )
        }
        _uiState.update { it.copy(catalogRows = emptyList(), isSearching = targets.isNotEmpty()) }
        searchJob = viewModelScope.launch {
            targets.forEach { (addon, catalog) ->
                launch { LoadCatalogJob(this@SearchViewModel, addon, catalog, query, generation).invoke() }
            }
        }
    }

    /** The enabled add-ons' catalogs that accept a search, in add-on then catalog order. */
    private fun searchTargets(): List<Pair<Addon, CatalogDescriptor>> =
        enabledAddons.flatMap { addon -> addon.catalogs.filter { it.acceptsSearch() }.map { addon to it } }

    /** Searches one catalog; a result for an older search is dropped, a failed catalog is left out. */
    internal suspend fun loadCatalog(addon: Addon, catalog: CatalogDescriptor, query: String, generation: Long) {
        val key = searchRequestKey(addon, catalog)
        catalogRepository.getCatalog(
            addonBaseUrl = addon.baseUrl,
            addonId = addon.id,
            addonName = addon.displayName,
            catalogId = catalog.id,
            catalogName = catalog.name,
            type = catalog.apiType,
            skip = 0,
            extraArgs = mapOf("search" to query),
            supportsSkip = "skip" in catalog.extra
        ).collect { result ->
            if (generation != searchGeneration) return@collect
            when (result) {
                is NetworkResult.Success -> catalogsMap[key] = result.data.copy(isLoading = false)
                is NetworkResult.Error -> catalogsMap.remove(key)
                NetworkResult.Loading -> return@collect
            }
            scheduleCatalogRowsUpdate()
        }
    }

    /** Asks for the next page of the row [key], when it has one and none is on its way. */
    fun loadMore(key: String) {
        val row = catalogsMap[key] ?: return
        if (!row.hasMore || row.isLoading) return
        catalogsMap[key] = row.copy(isLoading = true)
        viewModelScope.launch {
            catalogRepository.getCatalog(
                addonBaseUrl = row.addonBaseUrl,
                addonId = row.addonId,
                addonName = row.addonName,
                catalogId = row.catalogId,
                catalogName = row.catalogName,
                type = row.apiType,
                skip = nextCatalogSkip(row),
                skipStep = row.skipStep,
                extraArgs = row.extraArgs,
                supportsSkip = row.supportsSkip
            ).collect(LoadMoreCollector(this@SearchViewModel, key, row))
        }
    }

    /** Publishes the rows soon, once for all the results that arrive meanwhile. */
    internal fun scheduleCatalogRowsUpdate() {
        if (rowsUpdateJob?.isActive == true) return
        rowsUpdateJob = viewModelScope.launch {
            delay(CATALOG_ROWS_UPDATE_DELAY_MS)
            val rows = requestOrder.mapNotNull { catalogsMap[it] }
            val today = java.time.LocalDate.now()
            val shown = rows
                .map { row -> if (hideUnreleasedContent) row.copy(items = row.items.filterNot { it.isUnreleased(today) }) else row }
                .filter { it.items.isNotEmpty() }
            _uiState.update { state ->
                state.copy(
                    catalogRows = shown,
                    isSearching = rows.any { it.isLoading && it.items.isEmpty() }
                )
            }
        }
    }

    private fun scheduleSuggestions(query: String) {
        suggestionJob?.cancel()
        val trimmed = query.trim()
        if (trimmed.length < MIN_SEARCH_QUERY_LENGTH) {
            _uiState.update { it.copy(suggestions = emptyList()) }
            return
        }
        suggestionJob = viewModelScope.launch {
            delay(SUGGESTION_DEBOUNCE_MS)
            _uiState.update { it.copy(suggestions = emptyList()) }
            val collectedNames = ConcurrentHashMap.newKeySet<String>()
            searchTargets().forEach { (addon, catalog) ->
                launch {
                    SuggestionJob(this@SearchViewModel, addon, catalog, trimmed, collectedNames, trimmed.lowercase()).invoke()
                }
            }
        }
    }

    /** Fetches the focused title's meta ahead of a click, for its backdrop. */
    fun prefetchMetaOnFocus(id: String, type: String) = viewModelScope.prefetchFocusedMeta(metaRepository, backdropCache, PrefetchMetaFilter(), type, id)

    /** The backdrop a prefetch found for the title, or null. */
    fun getCachedBackdrop(id: String, type: String): String? = backdropCache["$type:$id"]

    fun saveFocusState(rowKey: String, itemIndex: Int) {
        savedFocusRowKey = rowKey
        savedFocusItemIndex = itemIndex
        hasSavedSearchFocus = true
    }

    fun saveRowScrollPositions(states: Map<String, LazyListState>) {
        savedRowScrollPositions = states.mapValues { (_, s) -> s.firstVisibleItemIndex to s.firstVisibleItemScrollOffset }
    }

    // --- Discover ---

    /** Opens Discover once: the saved selection when it still fits, else the first catalog. */
    fun initializeDiscover() {
        if (_uiState.value.discoverInitialized || _uiState.value.discoverLocation == DiscoverLocation.OFF) return
        _uiState.update { it.copy(discoverInitialized = true) }
        viewModelScope.launch {
            val saved = discoverSelectionDataStore.getSelection()
            if (saved != null && seeAllCatalog == null) {
                _uiState.update {
                    it.copy(
                        selectedDiscoverType = saved.type,
                        selectedDiscoverCatalogKey = saved.catalogKey,
                        selectedDiscoverGenre = saved.genre
                    )
                }
            }
            ensureDiscoverSelection()
        }
    }

    /** Opens Discover on the catalog [catalogId] of the add-on [addonId] and [type] (a See all). */
    fun showCatalog(catalogId: String, addonId: String, type: String) {
        seeAllCatalog = Triple(catalogId, addonId, type)
        if (_uiState.value.discoverInitialized) ensureDiscoverSelection()
    }

    /**
     * Makes the selection fit the catalogs there are (a See all's catalog once it is listed), and
     * fetches when it changed or is empty.
     */
    private fun ensureDiscoverSelection() {
        val before = _uiState.value
        val seeAll = seeAllCatalog?.let { (catalogId, addonId, type) ->
            before.discoverCatalogs.firstOrNull { it.catalogId == catalogId && it.addonId == addonId && it.type == type }
        }
        if (seeAll != null) seeAllCatalog = null
        _uiState.update { state ->
            val selected = seeAll?.let {
                state.copy(selectedDiscoverType = it.type, selectedDiscoverCatalogKey = it.key, selectedDiscoverGenre = null)
            } ?: state
            selected.withValidDiscoverSelection()
        }
        val after = _uiState.value
        val changed = before.selectedDiscoverCatalogKey != after.selectedDiscoverCatalogKey ||
            before.selectedDiscoverGenre != after.selectedDiscoverGenre ||
            before.selectedDiscoverType != after.selectedDiscoverType
        if (changed || after.discoverResults.isEmpty()) fetchDiscover(reset = true)
    }

    fun selectDiscoverType(type: String) {
        if (type == _uiState.value.selectedDiscoverType) return
        _uiState.update {
            it.copy(selectedDiscoverType = type, selectedDiscoverCatalogKey = null, selectedDiscoverGenre = null)
                .withValidDiscoverSelection()
        }
        onDiscoverSelectionChanged()
    }

    fun selectDiscoverCatalog(key: String) {
        if (key == _uiState.value.selectedDiscoverCatalogKey) return
        _uiState.update { it.copy(selectedDiscoverCatalogKey = key, selectedDiscoverGenre = null).withValidDiscoverSelection() }
        onDiscoverSelectionChanged()
    }

    /** A genre, or null for all (a catalog that requires a genre keeps one). */
    fun selectDiscoverGenre(genre: String?) {
        if (genre == _uiState.value.selectedDiscoverGenre) return
        _uiState.update { it.copy(selectedDiscoverGenre = genre).withValidDiscoverSelection() }
        onDiscoverSelectionChanged()
    }

    private fun onDiscoverSelectionChanged() {
        val state = _uiState.value
        viewModelScope.launch {
            discoverSelectionDataStore.setSelection(
                DiscoverSelection(state.selectedDiscoverType, state.selectedDiscoverCatalogKey, state.selectedDiscoverGenre)
            )
        }
        fetchDiscover(reset = true)
    }

    /** More results: first the fetched ones not shown yet, then the next page. */
    fun loadMoreDiscover() {
        val state = _uiState.value
        if (state.pendingDiscoverResults.isNotEmpty()) {
            val revealed = state.pendingDiscoverResults.take(DISCOVER_REVEAL_BATCH)
            _uiState.update {
                it.copy(
                    discoverResults = it.discoverResults + revealed,
                    pendingDiscoverResults = it.pendingDiscoverResults.drop(revealed.size)
                )
            }
            return
        }
        if (!state.discoverHasMore || state.discoverLoading || state.discoverLoadingMore) return
        revealBatchAfterNextDiscoverFetch = true
        fetchDiscover(reset = false)
    }

    private fun fetchDiscover(reset: Boolean) {
        discoverJob?.cancel()
        val state = _uiState.value
        val catalog = state.selectedDiscoverCatalog
        if (catalog == null) {
            _uiState.update {
                it.copy(
                    discoverLoading = false,
                    discoverLoadingMore = false,
                    discoverResults = emptyList(),
                    pendingDiscoverResults = emptyList(),
                    discoverHasMore = false
                )
            }
            return
        }
        val page = if (reset) 1 else state.discoverPage + 1
        val skip = if (reset) 0 else state.discoverResults.size + state.pendingDiscoverResults.size
        _uiState.update {
            if (reset) {
                it.copy(discoverLoading = true, discoverLoadingMore = false, discoverResults = emptyList(), pendingDiscoverResults = emptyList(), discoverHasMore = true, discoverPage = 1)
            } else {
                it.copy(discoverLoadingMore = true)
            }
        }
        val visibleCount = if (reset) 0 else state.discoverResults.size
        discoverJob = viewModelScope.launch {
            catalogRepository.getCatalog(
                addonBaseUrl = catalog.addonBaseUrl,
                addonId = catalog.addonId,
                addonName = catalog.addonName,
                catalogId = catalog.catalogId,
                catalogName = catalog.catalogName,
                type = catalog.type,
                skip = skip,
                extraArgs = state.selectedDiscoverGenre?.let { mapOf("genre" to it) } ?: emptyMap(),
                supportsSkip = catalog.supportsSkip
            ).collect(DiscoverResultCollector(this@SearchViewModel, reset, visibleCount, page))
        }
    }
}

/**
 * The selection made to fit: a catalog of the selected type (the first when the chosen one is
 * gone), and a genre that catalog lists (its first when it requires one).
 */
internal fun SearchUiState.withValidDiscoverSelection(): SearchUiState {
    val catalogs = discoverCatalogs.filter { it.type == selectedDiscoverType }
    val type = if (catalogs.isEmpty()) discoverCatalogs.firstOrNull()?.type ?: selectedDiscoverType else selectedDiscoverType
    val ofType = discoverCatalogs.filter { it.type == type }
    val catalog = ofType.firstOrNull { it.key == selectedDiscoverCatalogKey } ?: ofType.firstOrNull()
    val genre = selectedDiscoverGenre?.takeIf { catalog != null && it in catalog.genres }
        ?: catalog?.takeIf { it.genreRequired }?.genres?.firstOrNull()
    return copy(selectedDiscoverType = type, selectedDiscoverCatalogKey = catalog?.key, selectedDiscoverGenre = genre)
}

/**
 * Fetches a focused title's meta ahead of a click, so its details open from the meta cache, up to
 * the first result [isSettled] lets through, and keeps its backdrop in [backdrops] by "type:id";
 * a title with a backdrop kept is not fetched again.
 */
internal fun CoroutineScope.prefetchFocusedMeta(
    metaRepository: MetaRepository, backdrops: MutableMap<String, String>, isSettled: suspend (NetworkResult<Meta>) -> Boolean,
    type: String, id: String, addonBaseUrl: String? = null
) {
    if (backdrops.containsKey("$type:$id")) return
    launch {
        val result = metaRepository.getMetaFromAllAddons(type, id, addonBaseUrl).filter(isSettled).first()
        val background = (result as? NetworkResult.Success<Meta>)?.data?.background
        if (!background.isNullOrBlank()) backdrops["$type:$id"] = background
    }
}
