package com.sysalin.tv.ui.screens.library

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sysalin.tv.R
import com.sysalin.tv.core.auth.AuthManager
import com.sysalin.tv.core.cloud.CloudLibraryPlaybackSessionStore
import com.sysalin.tv.core.cloud.CloudLibraryRepository
import com.sysalin.tv.core.player.ExternalPlaybackTracker
import com.sysalin.tv.core.tracking.TrackingLibraryProviderRegistry
import com.sysalin.tv.core.tracking.getProviderId
import com.sysalin.tv.data.local.DebridSettingsDataStore
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.data.local.LibraryPreferences
import com.sysalin.tv.data.local.PlayerSettingsDataStore
import com.sysalin.tv.data.local.WatchedSeriesStateHolder
import com.sysalin.tv.domain.model.AuthState
import com.sysalin.tv.domain.model.ContentType
import com.sysalin.tv.domain.model.LibraryEntry
import com.sysalin.tv.domain.model.LibraryListTab
import com.sysalin.tv.domain.model.LibrarySourceMode
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.repository.LibraryRepository
import com.sysalin.tv.domain.repository.MetaRepository
import com.sysalin.tv.domain.repository.WatchProgressRepository
import com.sysalin.tv.ui.components.posteroptions.PosterOptionsController
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * "  The Matrix" becomes "matrix", but "Theory" keeps its prefix.
 */
internal fun titleSortKey(value: String): String {
    return value.trim()
        .replace(LEADING_ARTICLE_REGEX, "")
        .lowercase()
}

private val LEADING_ARTICLE_REGEX = Regex("^(the|an|a)\\s+", RegexOption.IGNORE_CASE)

private val YEAR_REGEX = Regex("\\b(19|20)\\d{2}\\b")

/** One type tab of the Library: [key] is the entries' type ("movie", "series", ...), or "all". */
data class LibraryTypeTab(
    val key: String,
    val label: String
) {
    companion object {
        const val ALL_KEY = "all"
        val all = LibraryTypeTab(key = ALL_KEY, label = "")
    }
}

/**
 * The Library tab: the source's entries ([allItems]) and, of them, the ones the chosen type tab,
 * watched filter and sort show ([visibleItems]); also the list and sort choices the source offers.
 */
data class LibraryUiState(
    val sourceMode: LibrarySourceMode = LibrarySourceMode.LOCAL,
    val allItems: List<LibraryEntry> = emptyList(),
    val visibleItems: List<LibraryEntry> = emptyList(),
    val availableTypeTabs: List<LibraryTypeTab> = emptyList(),
    val selectedTypeTab: LibraryTypeTab? = null,
    val availableListTabs: List<LibraryListTab> = emptyList(),
    val selectedListKey: String? = null,
    val manageSelectedListKey: String? = null,
    val availableSortOptions: List<LibrarySortOption> = LibrarySortOption.localOptions,
    val selectedSortOption: LibrarySortOption = LibrarySortOption.ADDED_DESC,
    val selectedWatchedFilter: LibraryWatchedFilter = LibraryWatchedFilter.ALL,
    val watchedMovieIds: Set<String> = emptySet(),
    val watchedSeriesIds: Set<String> = emptySet(),
    val libraryItemIds: Set<String> = emptySet(),
    val showCloudSourceOption: Boolean = false,
    val canUseFollowedListsTab: Boolean = false,
    val isInitialLoading: Boolean = true,
    val isSyncing: Boolean = false,
    val posterCardWidthDp: Int = 126,
    val posterCardCornerRadiusDp: Int = 12,
)

/**
 * The order [option] puts entries in. Entries of the local library sort on when they were added,
 * a provider's on when they were listed; ties fall to the title, then the id, so the order is
 * always the same.
 */
internal fun librarySortComparator(option: LibrarySortOption, sourceMode: LibrarySourceMode): Comparator<LibraryEntry> {
    val local = sourceMode.getProviderId() == null
    return when (option) {
        LibrarySortOption.DEFAULT -> LibraryViewModelWithVisibleItemsThenBy8(
            LibraryViewModelWithVisibleItemsThenByDescending1(TraktRankComparator())
        )
        LibrarySortOption.ADDED_DESC -> if (local) {
            LibraryViewModelWithVisibleItemsThenBy2(
                LibraryViewModelWithVisibleItemsThenBy1(compareByDescending { it.addedAt }, String.CASE_INSENSITIVE_ORDER)
            )
        } else {
            LibraryViewModelWithVisibleItemsThenBy4(
                LibraryViewModelWithVisibleItemsThenBy3(ListedAtDescendingComparator(), String.CASE_INSENSITIVE_ORDER)
            )
        }
        LibrarySortOption.ADDED_ASC -> if (local) {
            LibraryViewModelWithVisibleItemsThenBy6(
                LibraryViewModelWithVisibleItemsThenBy5(compareBy { it.addedAt }, String.CASE_INSENSITIVE_ORDER)
            )
        } else {
            LibraryViewModelWithVisibleItemsThenBy6(
                LibraryViewModelWithVisibleItemsThenBy5(ListedAtComparator(), String.CASE_INSENSITIVE_ORDER)
            )
        }
        LibrarySortOption.TITLE_ASC -> LibraryViewModelWithVisibleItemsThenBy7(EntryTitleComparator())
        LibrarySortOption.TITLE_DESC -> LibraryViewModelWithVisibleItemsThenBy7(EntryTitleDescendingComparator())
    }
}

/** Movies first, then series, then other types by name. */
private val TYPE_ORDER = listOf("movie", "series")

/**
 * "All", then a tab per type the entries have, in [TYPE_ORDER] (other types by name); labels
 * come from [label].
 */
internal fun libraryTypeTabs(entries: List<LibraryEntry>, allLabel: String, label: (String) -> String): List<LibraryTypeTab> {
    val types = entries.groupBy { it.type.lowercase() }.entries
        .sortedWith(compareBy<Map.Entry<String, List<LibraryEntry>>, String>(TypeOrderComparator(TYPE_ORDER)) { it.key }
            .then(LibraryViewModelWithVisibleItemsSortedBy()))
    return listOf(LibraryTypeTab.all.copy(label = allLabel)) + types.map { LibraryTypeTab(it.key, label(it.key)) }
}

@HiltViewModel
class LibraryViewModel @Inject constructor(
    private val libraryRepository: LibraryRepository,
    private val cloudLibraryRepository: CloudLibraryRepository,
    private val cloudPlaybackSessionStore: CloudLibraryPlaybackSessionStore,
    private val externalPlaybackTracker: ExternalPlaybackTracker,
    private val playerSettingsDataStore: PlayerSettingsDataStore,
    private val metaRepository: MetaRepository,
    private val debridSettingsDataStore: DebridSettingsDataStore,
    private val layoutPreferenceDataStore: LayoutPreferenceDataStore,
    private val libraryPreferences: LibraryPreferences,
    private val authManager: AuthManager,
    internal val trackingProviderRegistry: TrackingLibraryProviderRegistry,
    private val watchProgressRepository: WatchProgressRepository,
    private val watchedSeriesStateHolder: WatchedSeriesStateHolder,
    internal val posterOptions: PosterOptionsController,
    @ApplicationContext internal val context: Context,
) : ViewModel() {

    /** The latest value of each of the nine flows the Library state is built from. */
    data class DataBundle(
        val mode: LibrarySourceMode,
        val loading: Boolean,
        val items: List<LibraryEntry>,
        val listTabs: List<LibraryListTab>,
        val cachedSortKey: String?,
        val authState: AuthState,
        val supportsLists: Boolean,
        val cachedListKey: String?,
        val cachedTypeKey: String?,
    )

    internal val _uiState = MutableStateFlow(LibraryUiState())
    val uiState: StateFlow<LibraryUiState> = _uiState.asStateFlow()

    internal val _watchedMovieIds = MutableStateFlow<Set<String>>(emptySet())

    /** A title the user asked to play, for the screen to open; cleared once it has. */
    private val _playRequest = MutableStateFlow<MetaPreview?>(null)
    val playRequest: StateFlow<MetaPreview?> = _playRequest.asStateFlow()

    init {
        // The repository reads the local library only: no tracking source, lists or sync state,
        // and the account's state (which only the cloud source needs) is not in the tree.
        @Suppress("UNCHECKED_CAST")
        val flows = arrayOf(
            flowOf(LibrarySourceMode.LOCAL),
            flowOf(false),
            libraryRepository.libraryItems,
            flowOf(emptyList<LibraryListTab>()),
            libraryPreferences.sortOption,
            flowOf<AuthState>(AuthState.SignedOut),
            flowOf(false),
            libraryPreferences.lastSelectedList,
            libraryPreferences.lastSelectedType,
        ) as Array<Flow<Any?>>
        val update = ObserveLibraryDataUpdate(this)
        viewModelScope.launch { DataBundleCombineFlow(flows).collect { update(it) } }
        viewModelScope.launch {
            libraryRepository.libraryItems
                .map { items -> items.mapTo(HashSet()) { it.id } }
                .distinctUntilChanged()
                .collect(LibraryItemIdsCollector(this@LibraryViewModel))
        }
        viewModelScope.launch { watchedMovieIds().collect(WatchedMoviesCollector(this@LibraryViewModel)) }
        viewModelScope.launch {
            watchedSeriesStateHolder.watchedSeriesIds.collect { ids ->
                _uiState.update { it.copy(watchedSeriesIds = ids).withVisibleItems() }
            }
        }
    }

    /** The saved movies that are watched, from each one's watched state. */
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun watchedMovieIds(): Flow<Set<String>> = libraryRepository.libraryItems
        .map { items -> items.filter { ContentType.fromApiValue(it.type) == ContentType.MOVIE }.map { it.id }.distinct() }
        .distinctUntilChanged()
        .flatMapLatest { ids ->
            if (ids.isEmpty()) {
                flowOf(emptySet())
            } else {
                combine(ids.map { id -> watchProgressRepository.isWatched(id).map { watched -> id to watched } }) { pairs ->
                    pairs.filter { it.second }.mapTo(HashSet()) { it.first }
                }
            }
        }

    fun selectTypeTab(tab: LibraryTypeTab) {
        _uiState.update { it.copy(selectedTypeTab = tab).withVisibleItems() }
        viewModelScope.launch { libraryPreferences.setLastSelectedType(tab.key) }
    }

    fun selectSortOption(option: LibrarySortOption) {
        _uiState.update { it.copy(selectedSortOption = option).withVisibleItems() }
        viewModelScope.launch { libraryPreferences.setSortOption(option.key) }
    }

    fun selectWatchedFilter(filter: LibraryWatchedFilter) {
        _uiState.update { it.copy(selectedWatchedFilter = filter).withVisibleItems() }
    }

    fun requestPlay(preview: MetaPreview) {
        _playRequest.value = preview
    }

    fun consumePlayRequest() {
        _playRequest.value = null
    }

    fun removeFromLibrary(entry: LibraryEntry) {
        viewModelScope.launch { libraryRepository.removeFromLibrary(entry.id, entry.type) }
    }

    /**
     * The state with its type tabs and visible entries worked out again: the selected type tab's
     * entries that pass the watched filter, in the selected sort.
     */
    internal fun LibraryUiState.withVisibleItems(): LibraryUiState {
        val typeTabs = libraryTypeTabs(allItems, context.getString(R.string.library_type_all)) { type ->
            when (type) {
                "movie" -> context.getString(R.string.type_movies)
                "series" -> context.getString(R.string.type_series_plural)
                else -> type.replaceFirstChar { it.uppercase() }
            }
        }
        val typeKey = selectedTypeTab?.key ?: LibraryTypeTab.ALL_KEY
        val ofType = if (typeKey == LibraryTypeTab.ALL_KEY) allItems else allItems.filter { it.type.equals(typeKey, ignoreCase = true) }
        val filtered = when (selectedWatchedFilter) {
            LibraryWatchedFilter.ALL -> ofType
            LibraryWatchedFilter.WATCHED -> ofType.filter { isEntryWatched(it) }
            LibraryWatchedFilter.UNWATCHED -> ofType.filterNot { isEntryWatched(it) }
        }
        return copy(
            availableTypeTabs = typeTabs,
            selectedTypeTab = typeTabs.firstOrNull { it.key == typeKey } ?: selectedTypeTab,
            visibleItems = filtered.sortedWith(librarySortComparator(selectedSortOption, sourceMode))
        )
    }

    /** The cloud library (debrid accounts, core/cloud) is not in the tree: nothing to derive. */
    internal fun LibraryUiState.withVisibleCloudItems(): LibraryUiState = this

    private fun LibraryUiState.isEntryWatched(entry: LibraryEntry): Boolean =
        if (ContentType.fromApiValue(entry.type) == ContentType.SERIES) entry.id in watchedSeriesIds else entry.id in watchedMovieIds
}
