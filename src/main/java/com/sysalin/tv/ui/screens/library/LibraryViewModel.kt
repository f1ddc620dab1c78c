/*
 * Backs the Library screen by folding the library repository's entries, list tabs and source mode,
 * the saved choices, auth, layout and watched state into one LibraryUiState, next to a listing of
 * the debrid accounts' cloud files. Each input flow is collected in init, and every change goes
 * through _uiState.update. Changes that touch entries or filters also pass through
 * withVisibleItems or withVisibleCloudItems, which rebuild the shown lists from the full ones.
 * Type, sort and list choices update the state at once and are saved to LibraryPreferences in the
 * background. List edits for a tracking source go through runListAction one at a time, and cloud
 * playback resolves a link before handing it to the caller.
 */
package com.sysalin.tv.ui.screens.library

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sysalin.tv.R
import com.sysalin.tv.core.auth.AuthManager
import com.sysalin.tv.core.cloud.CloudLibraryPlaybackSessionStore
import com.sysalin.tv.core.cloud.CloudLibraryFile
import com.sysalin.tv.core.cloud.CloudLibraryItem
import com.sysalin.tv.core.cloud.CloudLibraryItemType
import com.sysalin.tv.core.cloud.CloudLibraryPlaybackInfo
import com.sysalin.tv.core.cloud.CloudLibraryPlaybackResult
import com.sysalin.tv.core.cloud.CloudLibraryRepository
import com.sysalin.tv.core.cloud.CloudLibraryUiState
import com.sysalin.tv.core.player.ExternalPlaybackMetadata
import com.sysalin.tv.data.local.PlayerPreference
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import com.sysalin.tv.core.player.ExternalPlaybackTracker
import com.sysalin.tv.core.tracking.TrackingLibraryProvider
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
import com.sysalin.tv.domain.model.LibraryEntryInput
import com.sysalin.tv.domain.model.LibraryListTab
import com.sysalin.tv.domain.model.LibrarySourceMode
import com.sysalin.tv.domain.model.ListMembershipChanges
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.repository.LibraryRepository
import com.sysalin.tv.domain.repository.MetaRepository
import com.sysalin.tv.domain.repository.WatchProgressRepository
import com.sysalin.tv.ui.components.posteroptions.PosterOptionsController
import com.sysalin.tv.ui.screens.search.prefetchFocusedMeta
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Key for name order: it trims, drops one leading "the", "an" or "a" that is followed by
 * whitespace, then lowercases. "A Quiet Place" gives "quiet place", while "Another World" keeps
 * its start and gives "another world", since "an" must be followed by whitespace.
 */
internal fun titleSortKey(value: String): String {
    return value.trim()
        .replace(LEADING_ARTICLE_REGEX, "")
        .lowercase()
}

/**
 * The pattern is anchored at the start and ignores case, so only a first word is removed, together
 * with the whitespace after it.
 */
private val LEADING_ARTICLE_REGEX = Regex("^(the|an|a)\\s+", RegexOption.IGNORE_CASE)

private val YEAR_REGEX = Regex("\\b(19|20)\\d{2}\\b")

/** One type tab of the Library: [key] is the entries' type ("movie", "series", ...), or "all". */
data class LibraryTypeTab(
    val key: String,
    val label: String
) {
    companion object {
        const val ALL_KEY = "all"
        /**
         * Its empty label is filled in by libraryTypeTabs through copy, and ALL_KEY is also the
         * fallback key when no type tab is selected.
         */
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
    /** The saved titles, or the debrid accounts' cloud files (offered when [showCloudSourceOption]). */
    val viewMode: LibraryViewMode = LibraryViewMode.Saved,
    val cloudLibraryUiState: CloudLibraryUiState = CloudLibraryUiState(true, false),
    /** The cloud items by type, the type and sort choices, and the items they show. */
    val movies: List<CloudLibraryItem> = emptyList(),
    val series: List<CloudLibraryItem> = emptyList(),
    val collections: List<CloudLibraryItem> = emptyList(),
    val cloudTypeOptions: List<FilterOption> = emptyList(),
    val selectedCloudTypeTab: String? = null,
    val cloudSortOptions: List<FilterOption> = emptyList(),
    val selectedCloudSortOption: String? = null,
    val visibleCloudItems: List<CloudLibraryItem> = emptyList(),
    val isCloudLoading: Boolean = false,
    val cloudErrorMessage: String? = null,
    /** Goes up with each change of the cloud settings. */
    val cloudLibrarySettingsVersion: Int = 0,
    /** The cloud file whose link is being fetched ([CloudLibraryItem.fileKey]). */
    val resolvingCloudFileKey: String? = null,
    val isListActionPending: Boolean = false,
    val listActionError: String? = null,
)

/** The cloud library's orders: newest first, or by name. */
internal const val CLOUD_SORT_RECENT = "recent"
private const val CLOUD_SORT_NAME = "name"

/**
 * The order [option] puts entries in. Entries of the local library sort on when they were added,
 * a provider's on when they were listed; ties fall to the title, then the id, so the order is
 * always the same.
 */
internal fun librarySortComparator(option: LibrarySortOption, sourceMode: LibrarySourceMode): Comparator<LibraryEntry> {
    // The local library has no provider id and a tracking source has one, which moves the ADDED
    // orders from addedAt to the listedAt comparators.
    val local = sourceMode.getProviderId() == null
    return when (option) {
        // Provider rank comes first, then listedAt newest first, then id.
        LibrarySortOption.DEFAULT -> LibraryViewModelWithVisibleItemsThenBy8(
            LibraryViewModelWithVisibleItemsThenByDescending1(TraktRankComparator())
        )
        // Newest addedAt comes first, then the name ignoring case (a blank name is replaced by the
        // id), then the id.
        LibrarySortOption.ADDED_DESC -> if (local) {
            LibraryViewModelWithVisibleItemsThenBy2(
                LibraryViewModelWithVisibleItemsThenBy1(compareByDescending { it.addedAt }, String.CASE_INSENSITIVE_ORDER)
            )
        } else {
            LibraryViewModelWithVisibleItemsThenBy4(
                LibraryViewModelWithVisibleItemsThenBy3(ListedAtDescendingComparator(), String.CASE_INSENSITIVE_ORDER)
            )
        }
        // Oldest first, and a provider source goes through the same name and id tie-breaks as the
        // local one.
        LibrarySortOption.ADDED_ASC -> if (local) {
            LibraryViewModelWithVisibleItemsThenBy6(
                LibraryViewModelWithVisibleItemsThenBy5(compareBy { it.addedAt }, String.CASE_INSENSITIVE_ORDER)
            )
        } else {
            LibraryViewModelWithVisibleItemsThenBy6(
                LibraryViewModelWithVisibleItemsThenBy5(ListedAtComparator(), String.CASE_INSENSITIVE_ORDER)
            )
        }
        // Both title orders break ties on id only, with no added-time step.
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
    // Grouping on the lowercased type merges "Movie" and "movie" into one tab keyed "movie"; keys
    // with the same TYPE_ORDER rank are then compared lowercased.
    val types = entries.groupBy { it.type.lowercase() }.entries
        .sortedWith(compareBy<Map.Entry<String, List<LibraryEntry>>, String>(TypeOrderComparator(TYPE_ORDER)) { it.key }
            .then(LibraryViewModelWithVisibleItemsSortedBy()))
    // The All tab always comes first, so an empty library still yields one tab.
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

    /**
     * The one mutable copy of the screen state; writers use update so each change starts from the
     * latest value rather than a stale read.
     */
    internal val _uiState = MutableStateFlow(LibraryUiState())
    val uiState: StateFlow<LibraryUiState> = _uiState.asStateFlow()

    internal val _watchedMovieIds = MutableStateFlow<Set<String>>(emptySet())

    /** A title the user asked to play, for the screen to open; cleared once it has. */
    private val _playRequest = MutableStateFlow<MetaPreview?>(null)
    /**
     * Holds the request until consumePlayRequest. Asking again for an equal preview before then
     * emits nothing new, because StateFlow skips equal values.
     */
    val playRequest: StateFlow<MetaPreview?> = _playRequest.asStateFlow()

    /** The backdrops of the entries whose meta a focus fetched ahead ([prefetchMetaOnFocus]). */
    private val prefetchedBackdrops = ConcurrentHashMap<String, String>()

    init {
        /**
         * The cast lets nine flows of different types go to DataBundleCombineFlow as one array,
         * listed in DataBundle's field order from source mode to last selected type. The seventh,
         * through flatMapLatest, restarts emitTrackingAuthentication for each new source mode and
         * drops the previous one.
         */
        @Suppress("UNCHECKED_CAST")
        val flows = arrayOf(
            libraryRepository.sourceMode,
            libraryRepository.isSyncing,
            libraryRepository.libraryItems,
            libraryRepository.listTabs,
            libraryPreferences.sortOption,
            authManager.authState,
            libraryRepository.sourceMode.flatMapLatest { mode -> flow { emitTrackingAuthentication(this, mode) } },
            libraryPreferences.lastSelectedList,
            libraryPreferences.lastSelectedType,
        ) as Array<Flow<Any?>>
        val update = ObserveLibraryDataUpdate(this)
        viewModelScope.launch { DataBundleCombineFlow(flows).collect { update(it) } }
        /**
         * Reduces the entries to their id set, so the collector runs only when ids are added or
         * removed, not when another field of an entry changes.
         */
        viewModelScope.launch {
            libraryRepository.libraryItems
                .map { items -> items.mapTo(HashSet()) { it.id } }
                .distinctUntilChanged()
                .collect(LibraryItemIdsCollector(this@LibraryViewModel))
        }
        viewModelScope.launch { watchedMovieIds().collect(WatchedMoviesCollector(this@LibraryViewModel)) }
        viewModelScope.launch {
            combine(layoutPreferenceDataStore.posterCardWidthDp, layoutPreferenceDataStore.posterCardCornerRadiusDp, ::combineLayoutPreferences)
                .collect { applyLayoutPreferences(it) }
        }
        /**
         * Watched series feed the watched filter, so each change recomputes the visible entries.
         */
        viewModelScope.launch {
            watchedSeriesStateHolder.watchedSeriesIds.collect { ids ->
                _uiState.update { it.copy(watchedSeriesIds = ids).withVisibleItems() }
            }
        }
        /**
         * Equal snapshots in a row are dropped, so the cloud is listed again only when the enabled
         * flag or the accounts change.
         */
        viewModelScope.launch {
            CloudLibrarySettingsFlow(debridSettingsDataStore.settings).distinctUntilChanged().collect { snapshot ->
                applyCloudLibrarySettings(snapshot)
                // The snapshot is always applied first, but no listing starts while the cloud
                // library shows its placeholder.
                if (!_uiState.value.cloudLibraryUiState.showPlaceholder) refreshCloudLibrary()
            }
        }
    }

    /** The cloud settings that decide what the cloud library shows: on or off, and the accounts it lists. */
    data class CloudLibrarySettingsSnapshot(val enabled: Boolean, val connectionKeys: List<String>)

    /**
     * The listing in progress, which refreshCloudLibrary cancels before starting another.
     */
    internal var cloudRefreshJob: Job? = null

    fun selectViewMode(mode: LibraryViewMode) {
        _uiState.update { it.copy(viewMode = mode) }
    }

    /** Lists the connected clouds' items again. */
    fun refreshCloudLibrary() {
        // Only the latest listing is kept running; an earlier one still in progress is cancelled.
        cloudRefreshJob?.cancel()
        cloudRefreshJob = viewModelScope.launch {
            _uiState.update { it.copy(isCloudLoading = true, cloudErrorMessage = null) }
            val items = try {
                cloudLibraryRepository.listItems()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // On failure the lists from the last successful listing stay, and only the loading
                // flag and the message change.
                _uiState.update { it.copy(isCloudLoading = false, cloudErrorMessage = e.message ?: context.getString(R.string.account_error_generic_retry)) }
                return@launch
            }
            // Items are split by type; one that is none of the three types lands in no list.
            _uiState.update { state ->
                state.copy(
                    isCloudLoading = false,
                    movies = items.filter { it.type == CloudLibraryItemType.MOVIE },
                    series = items.filter { it.type == CloudLibraryItemType.SERIES },
                    collections = items.filter { it.type == CloudLibraryItemType.COLLECTION }
                ).withVisibleCloudItems()
            }
        }
    }

    fun selectCloudTypeTab(key: String?) {
        _uiState.update { it.copy(selectedCloudTypeTab = key).withVisibleCloudItems() }
    }

    fun selectCloudSortOption(key: String) {
        _uiState.update { it.copy(selectedCloudSortOption = key).withVisibleCloudItems() }
    }

    /** Gets [file]'s link and hands it to [route]; a failure shows as the cloud error. */
    fun playCloudFile(item: CloudLibraryItem, file: CloudLibraryFile, route: (CloudLibraryPlaybackInfo) -> Unit) {
        viewModelScope.launch {
            // The key marks which file shows as resolving, and any older cloud error is cleared.
            _uiState.update { it.copy(resolvingCloudFileKey = item.fileKey(file), cloudErrorMessage = null) }
            val result = cloudLibraryRepository.resolvePlayback(item, file)
            // The key is cleared whatever the outcome. A Failure's message becomes the cloud
            // error, and a Success sets it back to null.
            _uiState.update { it.copy(resolvingCloudFileKey = null, cloudErrorMessage = (result as? CloudLibraryPlaybackResult.Failure)?.message) }
            (result as? CloudLibraryPlaybackResult.Success)?.info?.let { info ->
                cloudPlaybackSessionStore.start(info)
                // The playback session is started before route receives the info; nothing is
                // routed on failure.
                route(info)
            }
        }
    }

    /**
     * Reads the current settings once; later changes are not followed.
     */
    suspend fun getPlayerPreference(): PlayerPreference = playerSettingsDataStore.playerSettings.first().playerPreference

    fun launchCloudPlaybackExternally(info: CloudLibraryPlaybackInfo, activityContext: Context) {
        viewModelScope.launch {
            // Each cloud file is reported with content type "movie" and its item's stableKey as
            // the content id.
            externalPlaybackTracker.launchPlayer(
                activityContext, info.url, info.title, emptyMap(),
                ExternalPlaybackMetadata(contentId = info.item.stableKey, contentType = "movie", title = info.title)
            )
        }
    }

    /** The saved movies that are watched, from each one's watched state. */
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun watchedMovieIds(): Flow<Set<String>> = libraryRepository.libraryItems
        .map { items -> items.filter { ContentType.fromApiValue(it.type) == ContentType.MOVIE }.map { it.id }.distinct() }
        .distinctUntilChanged()
        .flatMapLatest { ids ->
            if (ids.isEmpty()) {
                // combine over an empty list emits nothing, so an empty movie list needs its own
                // empty set or the last set would stay.
                flowOf(emptySet())
            } else {
                // One watched flow per movie: ids m1 and m2 with only m1 watched give {m1}.
                // Nothing is emitted until every flow has given a value, and flatMapLatest drops
                // these flows when the id list changes.
                combine(ids.map { id -> watchProgressRepository.isWatched(id).map { watched -> id to watched } }) { pairs ->
                    pairs.filter { it.second }.mapTo(HashSet()) { it.first }
                }
            }
        }

    fun selectTypeTab(tab: LibraryTypeTab) {
        _uiState.update { it.copy(selectedTypeTab = tab).withVisibleItems() }
        // The state changes at once, and the choice is saved in the background for the next load.
        viewModelScope.launch { libraryPreferences.setLastSelectedType(tab.key) }
    }

    fun selectSortOption(option: LibrarySortOption) {
        _uiState.update { it.copy(selectedSortOption = option).withVisibleItems() }
        // The preference stores option.key, not the enum.
        viewModelScope.launch { libraryPreferences.setSortOption(option.key) }
    }

    fun selectWatchedFilter(filter: LibraryWatchedFilter) {
        // Unlike the type, sort and list choices, the watched filter is not saved.
        _uiState.update { it.copy(selectedWatchedFilter = filter).withVisibleItems() }
    }

    fun requestPlay(preview: MetaPreview) {
        // A new request replaces one that has not yet been consumed.
        _playRequest.value = preview
    }

    fun consumePlayRequest() {
        _playRequest.value = null
    }

    /** Fetches the focused entry's meta ahead of a click, so its details open from the meta cache. */
    fun prefetchMetaOnFocus(entry: LibraryEntry) {
        // A fresh check is made for each focus, while the backdrop map is shared across them.
        val isSettled = PrefetchMetaOnFocusCheck()
        viewModelScope.prefetchFocusedMeta(metaRepository, prefetchedBackdrops, { isSettled(it) }, entry.type, entry.id, entry.addonBaseUrl)
    }

    /** Removes the entry: from the selected list of a tracking source, else from the local library. */
    fun removeFromLibrary(entry: LibraryEntry) {
        // Read once up front, so a list change made while the removal runs doesn't redirect it.
        val listKey = _uiState.value.selectedListKey
        val provider = listProvider()
        // Without a tracking provider or a selected list, the entry leaves the local library
        // outside runListAction, so no pending flag or list error is set.
        if (provider == null || listKey == null) {
            viewModelScope.launch { libraryRepository.removeFromLibrary(entry.id, entry.type) }
            return
        }
        runListAction {
            // Only the selected list's membership is set to false, for example "watchlist" to
            // false; other lists keep the entry, and the removal is passed as confirmed.
            provider.applyMembershipChanges(
                LibraryEntryInput(itemId = entry.id, itemType = entry.type, title = entry.name),
                ListMembershipChanges(mapOf(listKey to false)),
                destructiveRemovalConfirmed = true
            )
        }
    }

    /** Shows the entries of the source's list [key]. */
    fun selectListTab(key: String) {
        _uiState.update { it.copy(selectedListKey = key).withVisibleItems() }
        viewModelScope.launch { libraryPreferences.setLastSelectedList(key) }
    }

    /** Picks the personal list that the manage-lists actions apply to. */
    fun selectManagedList(key: String) {
        _uiState.update { it.copy(manageSelectedListKey = key) }
    }

    /** Creates a personal list ([editor]'s mode CREATE) or changes the one it names (EDIT). */
    fun saveList(editor: LibraryListEditorState) {
        // Every list change needs a tracking source, so for the local library these calls do
        // nothing.
        val provider = listProvider() ?: return
        // A blank name such as "  " ends the call with no request and no state change.
        val name = editor.name.trim().ifEmpty { return }
        // A blank description is sent as null.
        val description = editor.description.trim().ifEmpty { null }
        runListAction {
            when (editor.mode) {
                LibraryListEditorState.Mode.CREATE -> provider.createList(name, description, editor.privacy)
                // An EDIT without listId runs no request, but the pending flag is still set and
                // then cleared.
                LibraryListEditorState.Mode.EDIT -> provider.updateList(editor.listId ?: return@runListAction, name, description, editor.privacy)
            }
        }
    }

    fun deleteList(key: String) {
        val provider = listProvider() ?: return
        runListAction { provider.deleteList(key) }
    }

    /** Moves the personal list [key] one place up ([by] -1) or down (1). */
    fun moveList(key: String, by: Int) {
        val provider = listProvider() ?: return
        // Only personal lists can move, and their order here is the order sent to reorderLists.
        val keys = _uiState.value.availableListTabs.filter { it.type == LibraryListTab.Type.PERSONAL }.map { it.key }
        val index = keys.indexOf(key)
        // Unknown keys and moves past either end are ignored, for example moving the first list by
        // -1.
        if (index < 0 || index + by !in keys.indices) return
        // index + by is worked out before removeAt runs. In [a, b, c], moving c by -1 removes it
        // and inserts it at 1, giving [a, c, b]; moving a by 1 gives [b, a, c].
        val reordered = keys.toMutableList().apply { add(index + by, removeAt(index)) }
        runListAction { provider.reorderLists(reordered) }
    }

    /** The source's list provider; null for the local library. */
    private fun listProvider(): TrackingLibraryProvider? =
        _uiState.value.sourceMode.getProviderId()?.let { trackingProviderRegistry.provider(it) }

    /** Runs one list change at a time; its failure's message shows until the next change. */
    private fun runListAction(action: suspend () -> Unit) {
        // A call made while another change is pending is dropped, not queued.
        if (_uiState.value.isListActionPending) return
        _uiState.update { it.copy(isListActionPending = true, listActionError = null) }
        viewModelScope.launch {
            val error = try {
                action()
                null
            } catch (e: CancellationException) {
                // Cancellation is rethrown rather than shown as a list error.
                throw e
            } catch (e: Exception) {
                // An exception without a message shows the generic request-failed text.
                e.message ?: context.getString(R.string.trakt_library_error_request_failed)
            }
            // A success clears the error, and a failure's message stays until the next action
            // resets it.
            _uiState.update { it.copy(isListActionPending = false, listActionError = error) }
        }
    }

    /**
     * The state with its type tabs and visible entries worked out again: the selected type tab's
     * entries that pass the watched filter, in the selected sort.
     */
    internal fun LibraryUiState.withVisibleItems(): LibraryUiState {
        // Movie and series labels come from resources; any other type shows its key with the first
        // letter uppercased, for example "anime" becomes "Anime".
        val typeTabs = libraryTypeTabs(allItems, context.getString(R.string.library_type_all)) { type ->
            when (type) {
                "movie" -> context.getString(R.string.type_movies)
                "series" -> context.getString(R.string.type_series_plural)
                else -> type.replaceFirstChar { it.uppercase() }
            }
        }
        // No selected tab counts as All.
        val typeKey = selectedTypeTab?.key ?: LibraryTypeTab.ALL_KEY
        // A tracking source shows the selected list's entries.
        val listKey = selectedListKey.takeIf { sourceMode.getProviderId() != null }
        // listKeys decides membership, and with no list selected every entry of the source is
        // kept.
        val ofList = if (listKey == null) allItems else allItems.filter { listKey in it.listKeys }
        // Type matches ignore case, in line with the lowercased tab keys.
        val ofType = if (typeKey == LibraryTypeTab.ALL_KEY) ofList else ofList.filter { it.type.equals(typeKey, ignoreCase = true) }
        // For example, list "watchlist", type "movie" and UNWATCHED keep the movies in that list
        // that are not among the watched movie ids.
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

    /** The cloud items of the chosen type (all without one) in the chosen order, and the type and order choices. */
    internal fun LibraryUiState.withVisibleCloudItems(): LibraryUiState {
        // Types with no items get no option.
        val byType = listOf(
            Triple(CloudLibraryItemType.MOVIE, movies, R.string.type_movies),
            Triple(CloudLibraryItemType.SERIES, series, R.string.type_series_plural),
            Triple(CloudLibraryItemType.COLLECTION, collections, R.string.web_tab_collections)
        ).filter { it.second.isNotEmpty() }
        // Option keys are the enum names, which the item filter below compares against.
        val typeOptions = byType.map { (type, items, label) -> FilterOption(type.name, context.getString(label), items.size) }
            .sortedWith(CloudItemTypeComparator())
        val all = movies + series + collections
        // Both sort options carry the total count, since the order doesn't change how many items
        // show.
        val sortOptions = listOf(
            FilterOption(CLOUD_SORT_RECENT, context.getString(R.string.library_sort_added_desc), all.size),
            FilterOption(CLOUD_SORT_NAME, context.getString(R.string.library_sort_title_asc), all.size)
        ).sortedWith(CloudItemLabelComparator())
        // A selected type that no longer has items falls back to null, which shows every item.
        val typeKey = selectedCloudTypeTab?.takeIf { key -> typeOptions.any { it.key == key } }
        val ofType = if (typeKey == null) all else all.filter { it.type.name == typeKey }
        return copy(
            cloudTypeOptions = typeOptions,
            cloudSortOptions = sortOptions,
            selectedCloudTypeTab = typeKey,
            visibleCloudItems = if (selectedCloudSortOption == CLOUD_SORT_NAME) ofType.sortedBy { titleSortKey(it.name) }
            else ofType.sortedByDescending { it.addedAt }
        )
    }

    /**
     * Series use the series ids, and every other type, including unknown ones, is looked up among
     * the movie ids.
     */
    private fun LibraryUiState.isEntryWatched(entry: LibraryEntry): Boolean =
        if (ContentType.fromApiValue(entry.type) == ContentType.SERIES) entry.id in watchedSeriesIds else entry.id in watchedMovieIds
}
