package com.sysalin.tv.ui.screens.home

import android.content.Context
import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sysalin.tv.R
import com.sysalin.tv.core.network.NetworkResult
import com.sysalin.tv.core.player.StreamAutoPlayPolicy
import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.core.recommendations.TvRecommendationManager
import com.sysalin.tv.core.stream.PrefetchSelectionSupplier
import com.sysalin.tv.core.sync.StartupSyncService
import com.sysalin.tv.core.tmdb.TmdbEnrichment
import com.sysalin.tv.core.tmdb.TmdbMetadataService
import com.sysalin.tv.core.tmdb.TmdbService
import com.sysalin.tv.core.tracking.mergeTrackingMembershipWithTabs
import com.sysalin.tv.core.util.HomeRefreshSignal
import com.sysalin.tv.data.local.AuthSessionNoticeDataStore
import com.sysalin.tv.data.local.CollectionsDataStore
import com.sysalin.tv.data.local.ContinueWatchingEnrichmentCache
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.data.local.MDBListSettingsDataStore
import com.sysalin.tv.data.local.PlayerSettingsDataStore
import com.sysalin.tv.data.local.StartupAuthNotice
import com.sysalin.tv.data.local.TmdbSettingsDataStore
import com.sysalin.tv.data.local.TrailerSettingsDataStore
import com.sysalin.tv.data.local.TraktSettingsDataStore
import com.sysalin.tv.data.local.WatchedSeriesStateHolder
import com.sysalin.tv.data.repository.MDBListRepository
import com.sysalin.tv.data.trailer.TrailerService
import com.sysalin.tv.domain.model.Addon
import com.sysalin.tv.domain.model.CatalogRow
import com.sysalin.tv.domain.model.Collection
import com.sysalin.tv.domain.model.ContentType
import com.sysalin.tv.domain.model.ContinueWatchingSortMode
import com.sysalin.tv.domain.model.HomeLayout
import com.sysalin.tv.domain.model.LibraryEntryInput
import com.sysalin.tv.domain.model.ListMembershipChanges
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.TmdbSettings
import com.sysalin.tv.domain.model.WatchProgress
import com.sysalin.tv.domain.model.WatchedItem
import com.sysalin.tv.domain.model.mergeCatalogPage
import com.sysalin.tv.domain.repository.AddonRepository
import com.sysalin.tv.domain.repository.CatalogRepository
import com.sysalin.tv.domain.repository.LibraryRepository
import com.sysalin.tv.domain.repository.MetaRepository
import com.sysalin.tv.domain.repository.StreamRepository
import com.sysalin.tv.domain.repository.WatchProgressRepository
import com.sysalin.tv.ui.screens.detail.AutoPlayEnabledFlow
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.drop
import androidx.compose.runtime.mutableStateMapOf
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlin.jvm.internal.Ref

/**
 * Home: the rows of the enabled add-ons' catalogs in the order (and with the hidden ones left
 * out) the catalog order settings give, the hero, continue watching from the watch progress, and
 * the layout settings (Classic, Grid or Modern) they are drawn with. The first catalogs load at
 * once; in the Modern layout the others load as their rows come into view.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@HiltViewModel
class HomeViewModel @Inject constructor(
    @ApplicationContext internal val appContext: Context,
    private val addonRepository: AddonRepository,
    private val startupSyncService: StartupSyncService,
    private val catalogRepository: CatalogRepository,
    internal val watchProgressRepository: WatchProgressRepository,
    private val libraryRepository: LibraryRepository,
    internal val metaRepository: MetaRepository,
    private val collectionsDataStore: CollectionsDataStore,
    private val layoutPreferenceDataStore: LayoutPreferenceDataStore,
    internal val playerSettingsDataStore: PlayerSettingsDataStore,
    private val tmdbSettingsDataStore: TmdbSettingsDataStore,
    private val mdbListSettingsDataStore: MDBListSettingsDataStore,
    internal val traktSettingsDataStore: TraktSettingsDataStore,
    private val authSessionNoticeDataStore: AuthSessionNoticeDataStore,
    internal val tmdbService: TmdbService,
    internal val tmdbMetadataService: TmdbMetadataService,
    internal val mdbListRepository: MDBListRepository,
    internal val trailerService: TrailerService,
    private val trailerSettingsDataStore: TrailerSettingsDataStore,
    private val watchedSeriesStateHolder: WatchedSeriesStateHolder,
    internal val cwEnrichmentCache: ContinueWatchingEnrichmentCache,
    private val profileManager: ProfileManager,
    private val tvRecommendationManager: TvRecommendationManager,
    internal val streamRepository: StreamRepository,
    internal val prefetchSelectionSupplier: PrefetchSelectionSupplier,
    private val homeRefreshSignal: HomeRefreshSignal,
) : ViewModel() {

    internal val _uiState = MutableStateFlow(HomeUiState())
    val uiState: StateFlow<HomeUiState> = _uiState.asStateFlow()

    internal val _modernHomePresentation = MutableStateFlow(ModernHomePresentationState())
    val modernHomePresentation: StateFlow<ModernHomePresentationState> = _modernHomePresentation.asStateFlow()

    /** Titles of the Modern hero with what Home added to them, by item id. */
    internal val _enrichedPreviews = MutableStateFlow<Map<String, HeroMediaState>>(emptyMap())
    val enrichedPreviews: StateFlow<Map<String, HeroMediaState>> = _enrichedPreviews.asStateFlow()
    internal val _lastEnrichedPreview = MutableStateFlow<HeroMediaState?>(null)

    private val _focusState = MutableStateFlow(HomeScreenFocusState())
    val focusState: StateFlow<HomeScreenFocusState> = _focusState.asStateFlow()

    internal var addonsCache: List<Addon> = emptyList()
    internal var collectionsCache: List<Collection> = emptyList()
    internal var currentHeroCatalogKeys: List<String> = emptyList()
    internal var currentTmdbSettings: TmdbSettings = TmdbSettings()
    internal var suppressFocusSave = false
    internal var activePosterListPickerInput: MetaPreview? = null
    internal var pendingPosterListPickerChanges: Map<String, Boolean>? = null
    internal var lastHomeCatalogRefreshAtMs = 0L
    internal val modernCarouselRowBuildCache = ModernCarouselRowBuildCache()

    /** Reading focused titles' details ahead from the add-ons (its setting, job and the ids it works on). */
    internal var externalMetaPrefetchEnabled = false
    internal var externalMetaPrefetchJob: Job? = null
    internal var pendingExternalMetaPrefetchItemId: String? = null
    internal val externalMetaPrefetchInFlightIds: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** Trailer previews of expanded cards: the lookup in flight, ids loading or without one, and the URLs found by id. */
    internal var trailerPreviewJob: Job? = null
    internal var activeTrailerPreviewItemId: String? = null
    internal val trailerPreviewLoadingIds: MutableSet<String> = ConcurrentHashMap.newKeySet()
    internal val trailerPreviewNegativeCache: MutableSet<String> = ConcurrentHashMap.newKeySet()
    internal val trailerPreviewUrlsState = mutableStateMapOf<String, String>()
    internal val trailerPreviewAudioUrlsState = mutableStateMapOf<String, String>()

    /** When each title was last put on the launcher's Watch Next row, by content id. */
    private val publishedWatchNext = ConcurrentHashMap<String, Long>()

    /** Titles whose TMDB data or add-on details were already read ahead. */
    internal val prefetchedTmdbIds: MutableSet<String> = ConcurrentHashMap.newKeySet()
    internal val prefetchedExternalMetaIds: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** The saved order and the hidden catalogs, by catalog key (see homeCatalogKey). */
    private var catalogOrderKeys: List<String> = emptyList()
    private var disabledCatalogKeys: Set<String> = emptySet()

    /** The catalogs Home shows, in their order; set by [rebuildCatalogOrder]. */
    @Volatile private var orderedCatalogs: List<HomeCatalogEntry> = emptyList()

    /** Each catalog's row as loaded so far, by catalog key. */
    private val catalogRowsByKey = ConcurrentHashMap<String, CatalogRow>()

    /** Catalogs whose first page is being read, failed, or waits for its row to come into view. */
    private val loadingCatalogKeys = ConcurrentHashMap.newKeySet<String>()
    private val failedCatalogKeys = ConcurrentHashMap.newKeySet<String>()
    private val pendingLazyCatalogKeys = ConcurrentHashMap.newKeySet<String>()

    /** Catalogs reading a further page. */
    private val loadingMoreCatalogKeys = ConcurrentHashMap.newKeySet<String>()

    /** The order of Continue Watching (see ContinueWatchingSortModeCollector). */
    internal var continueWatchingSortMode = ContinueWatchingSortMode.LAST_WATCHED

    /** The progress Continue Watching was last built from. */
    private var latestProgress: List<WatchProgress> = emptyList()

    /** The Next Up entries Continue Watching shows after the started titles (see HomeNextUp.kt). */
    internal var nextUpItems: List<WatchProgress> = emptyList()

    /** Continue Watching's release dates by entry ("" when none is known), read from the add-ons' meta. */
    private val cwReleaseDates = ConcurrentHashMap<String, String>()
    private var cwSortJob: Job? = null

    /** Continue Watching's TMDB titles and artwork by cwEnrichmentKey, as last read or found (see enrichContinueWatching). */
    @Volatile internal var cwEnrichments: Map<String, TmdbEnrichment> = emptyMap()
    internal var cwEnrichJob: Job? = null

    private var addonsReceived = false

    /** Whether the account's first sync of the profile is bringing its add-ons (Home waits for them). */
    @Volatile private var awaitingFirstSync = false
    private var rowsUpdateJob: Job? = null
    private var focusedMetaJob: Job? = null

    /** How long a Continue Watching entry stays first before its streams are fetched ahead. */
    internal val CW_STREAM_PREFETCH_DEBOUNCE_MS = 300L

    init {
        viewModelScope.launch {
            // Another trailer source makes the previews found so far stale.
            TrailerSourceFlow(trailerSettingsDataStore.settings).distinctUntilChanged().drop(1).collect { handleTrailerSourceChange(it) }
        }
        viewModelScope.launch {
            addonRepository.getInstalledAddons().collect { addons ->
                addonsReceived = true
                applyInstalledAddons(addons)
            }
        }
        viewModelScope.launch {
            combine(
                layoutPreferenceDataStore.homeCatalogOrderKeys,
                layoutPreferenceDataStore.disabledHomeCatalogKeys
            ) { order, disabled -> order to disabled.toSet() }
                .distinctUntilChanged()
                .collect { (order, disabled) -> applyCatalogOrder(order, disabled) }
        }
        viewModelScope.launch {
            combine(
                layoutUiPrefs(),
                layoutPreferenceDataStore.homeImdbRatingsVisibility.map { ModernLayoutPrefs(homeImdbRatingsVisibility = it) },
                ::combineLayoutUiPrefs
            )
                .distinctUntilChanged()
                .collect { applyLayoutPreferences(it) }
        }
        viewModelScope.launch {
            layoutPreferenceDataStore.continueWatchingCardStyle.collect(ObserveBlurUnwatchedEpisodes4Collector(this@HomeViewModel))
        }
        viewModelScope.launch {
            collectionsDataStore.collections.distinctUntilChanged().collect { applyCollectionsCache(it) }
        }
        viewModelScope.launch {
            tmdbSettingsDataStore.settings.distinctUntilChanged().collect { applyTmdbSettings(it) }
        }
        viewModelScope.launch {
            continueWatchingSortMode = layoutPreferenceDataStore.continueWatchingSortMode.first()
            watchProgressRepository.allProgress.collect { applyContinueWatching(it) }
        }
        viewModelScope.launch { observeNextUp() }
        viewModelScope.launch {
            layoutPreferenceDataStore.continueWatchingSortMode.distinctUntilChanged()
                .collect(ContinueWatchingSortModeCollector(this@HomeViewModel, Ref.BooleanRef().apply { element = true }))
        }
        observeBlurUnwatchedEpisodes()
        observeWatchedStatuses()
        viewModelScope.launch {
            libraryRepository.listTabs.distinctUntilChanged().collect { applyLibraryTabsMembership(it) }
        }
        viewModelScope.launch {
            traktSettingsDataStore.librarySourceMode.distinctUntilChanged().collect { applyLibrarySourceMode(it) }
        }
        viewModelScope.launch {
            homeRefreshSignal.refreshRequests.collect(ManualAddonRefreshCollector(this@HomeViewModel))
        }
        // A Trakt session a refused token renewal ended is told once, as MainActivity tells the Sysalin one.
        viewModelScope.launch {
            authSessionNoticeDataStore.pendingNotice.filter { it == StartupAuthNotice.TRAKT }.collect {
                Toast.makeText(appContext, appContext.getString(R.string.trakt_library_error_auth_expired), Toast.LENGTH_LONG).show()
                authSessionNoticeDataStore.consumeNotice(StartupAuthNotice.TRAKT)
            }
        }
        viewModelScope.launch {
            startupSyncService.isAwaitingFirstSync.collect {
                awaitingFirstSync = it
                scheduleUpdateCatalogRows()
            }
        }
        // With auto-play on, the first Continue Watching entry has its streams fetched ahead.
        viewModelScope.launch {
            val handler = CwPrefetchHandler(this@HomeViewModel)
            AutoPlayEnabledFlow(playerSettingsDataStore.playerSettings, StreamAutoPlayPolicy)
                .distinctUntilChanged()
                .flatMapLatest { enabled ->
                    if (enabled) CwPrefetchMapFlow(uiState, this@HomeViewModel).distinctUntilChanged() else flowOf(null)
                }
                .collectLatest { handler(it) }
        }
        viewModelScope.launch(Dispatchers.Default) {
            _uiState
                .filter { it.homeLayout == HomeLayout.MODERN }
                .map { modernHomePresentationInput(it, Locale.getDefault().toLanguageTag()) }
                .distinctUntilChanged()
                .collectLatest { handleModernHomePresentationInput(it) }
        }
    }

    /** The layout settings Home reads, as one value. */
    private fun layoutUiPrefs() = combine(
        layoutPreferenceDataStore.selectedLayout,
        layoutPreferenceDataStore.heroCatalogKeys,
        layoutPreferenceDataStore.heroSectionEnabled,
        layoutPreferenceDataStore.posterLabelsEnabled,
        combine(
            layoutPreferenceDataStore.catalogAddonNameEnabled,
            layoutPreferenceDataStore.catalogTypeSuffixEnabled,
            layoutPreferenceDataStore.posterCardCornerRadiusDp,
            ::Triple
        )
    ) { layout, heroKeys, heroEnabled, labels, (addonName, typeSuffix, cornerRadius) ->
        LayoutUiPrefs(
            layout = layout,
            heroCatalogKeys = heroKeys,
            heroSectionEnabled = heroEnabled,
            posterLabelsEnabled = labels,
            catalogAddonNameEnabled = addonName,
            catalogTypeSuffixEnabled = typeSuffix,
            posterCardCornerRadiusDp = cornerRadius,
        )
    }
        .combine(focusedPosterPrefs()) { prefs, applyFocusedPoster -> applyFocusedPoster(prefs) }
        .combine(combine(layoutPreferenceDataStore.hideUnreleasedContent, layoutPreferenceDataStore.posterCardWidthDp, ::Pair)) { prefs, (hide, width) ->
            prefs.copy(hideUnreleasedContent = hide, posterCardWidthDp = width, posterCardHeightDp = width * 3 / 2)
        }

    /** The focused poster's settings (its expansion and its trailer, on when trailers are), for a [LayoutUiPrefs]. */
    private fun focusedPosterPrefs() = combine(
        layoutPreferenceDataStore.focusedPosterBackdropExpandEnabled,
        layoutPreferenceDataStore.focusedPosterBackdropExpandPauseOnFocus,
        trailerSettingsDataStore.settings.map { it.enabled },
        layoutPreferenceDataStore.focusedPosterTrailerPlaybackTarget,
        combine(
            layoutPreferenceDataStore.focusedPosterTrailerMuteButtonSizePercent,
            layoutPreferenceDataStore.focusedPosterTrailerMuteIconSizePercent,
            layoutPreferenceDataStore.focusedPosterTrailerActionButtonSizePercent,
            ::Triple
        )
    ) { expand, pause, trailer, target, (muteButton, muteIcon, actionButton) ->
        { prefs: LayoutUiPrefs ->
            prefs.copy(
                focusedBackdropExpandEnabled = expand,
                focusedBackdropExpandPauseOnFocus = pause,
                focusedBackdropTrailerEnabled = trailer,
                focusedBackdropTrailerPlaybackTarget = target,
                focusedBackdropTrailerMuteButtonSizePercent = muteButton,
                focusedBackdropTrailerMuteIconSizePercent = muteIcon,
                focusedBackdropTrailerActionButtonSizePercent = actionButton,
            )
        }
    }

    private fun applyCatalogOrder(order: List<String>, disabled: Set<String>) {
        catalogOrderKeys = order
        disabledCatalogKeys = disabled
        rebuildCatalogOrder(addonsCache)
        // A catalog shown again (or first seen) gets its first page.
        loadOrderedCatalogs()
        scheduleUpdateCatalogRows()
    }

    /** The spoiler blur settings, and the Continue Watching caches dropped when they change. */
    private fun observeBlurUnwatchedEpisodes() {
        viewModelScope.launch {
            layoutPreferenceDataStore.blurUnwatchedEpisodes.collect(ObserveBlurUnwatchedEpisodes1Collector(this@HomeViewModel))
        }
        viewModelScope.launch {
            layoutPreferenceDataStore.blurUnwatchedEpisodesForTelevision.collect(ObserveBlurUnwatchedEpisodes2Collector(this@HomeViewModel))
        }
        viewModelScope.launch {
            layoutPreferenceDataStore.blurUnwatchedEpisodes.distinctUntilChanged()
                .collect(ObserveBlurUnwatchedEpisodes5Collector(Ref.BooleanRef().apply { element = true }, this@HomeViewModel))
        }
        viewModelScope.launch {
            layoutPreferenceDataStore.blurUnwatchedEpisodesForTelevision.distinctUntilChanged()
                .collect(ObserveBlurUnwatchedEpisodes6Collector(Ref.BooleanRef().apply { element = true }, this@HomeViewModel))
        }
    }

    /** The watched marks of the shown movies and series, as the watched state changes. */
    private fun observeWatchedStatuses() {
        viewModelScope.launch {
            combine(watchProgressRepository.watchedMovieIds, shownItemsByKey(ContentType.MOVIE), ::Pair)
                .collect { (watched, byKey) -> reconcileMovieWatchedStatuses(watched, byKey, byKey.keys) }
        }
        viewModelScope.launch {
            combine(watchedSeriesStateHolder.watchedSeriesIds, watchProgressRepository.watchedItems, ::pairWithWatchedItems)
                .combine(shownItemsByKey(ContentType.SERIES), ::Pair)
                .collect { (watched, byKey) -> reconcileSeriesWatchedStatuses(watched, byKey) }
        }
    }

    /** The shown titles of [type] (rows and hero), each id by its status key (homeItemStatusKey). */
    private fun shownItemsByKey(type: ContentType) = _uiState
        .map { state ->
            (state.catalogRows.flatMap { it.items } + state.heroItems)
                .filter { it.type == type }
                .associateTo(LinkedHashMap()) { homeItemStatusKey(it.id, it.apiType) to it.id }
        }
        .distinctUntilChanged()

    /** Continue watching: the titles started and not finished, in the chosen order. */
    private fun applyContinueWatching(progress: List<WatchProgress>) {
        latestProgress = progress
        rebuildContinueWatching()
        // The launcher's Watch Next row follows the list: titles watched since they were last put there.
        val changed = progress.filter { it.isInProgress() && publishedWatchNext[it.contentId] != it.lastWatched }
        changed.forEach { publishedWatchNext[it.contentId] = it.lastWatched }
        if (changed.isNotEmpty()) viewModelScope.launch { changed.forEach { tvRecommendationManager.updateWatchNext(it) } }
    }

    /**
     * Orders Continue Watching: last watched first, or by the release date of the entry's episode
     * (of a movie, of the movie) from the add-ons' meta, newest first, unknown dates last; with
     * TMDB's titles and artwork while the row's TMDB enrichment is on.
     */
    internal fun rebuildContinueWatching() {
        val items = latestProgress.filter { it.isInProgress() } + nextUpItems
        cwSortJob?.cancel()
        enrichContinueWatching(items)
        if (continueWatchingSortMode == ContinueWatchingSortMode.LAST_WATCHED) {
            _uiState.update { it.copy(continueWatchingItems = withCwEnrichment(items.sortedByDescending { it.lastWatched })) }
            return
        }
        cwSortJob = viewModelScope.launch(Dispatchers.IO) {
            val dates = items.associateWith { cwReleaseDate(it) }
            val sorted = items.sortedWith(compareByDescending<WatchProgress> { dates[it] }.thenByDescending { it.lastWatched })
            _uiState.update { it.copy(continueWatchingItems = withCwEnrichment(sorted)) }
        }
    }

    private suspend fun cwReleaseDate(progress: WatchProgress): String {
        val key = "${progress.contentId}|${progress.season}|${progress.episode}"
        cwReleaseDates[key]?.let { return it }
        val result = runCatching {
            metaRepository.getMetaFromAllAddons(progress.contentType, progress.contentId).first(::isResultNotLoading)
        }.onFailure { if (it is CancellationException) throw it }.getOrNull()
        val meta = (result as? NetworkResult.Success)?.data
        val date = if (progress.season != null && progress.episode != null) {
            meta?.videos?.firstOrNull { it.season == progress.season && it.episode == progress.episode }?.released
        } else {
            meta?.releaseInfo
        }
        return date.orEmpty().also { cwReleaseDates[key] = it }
    }

    /** Drops what Continue Watching keeps in memory (release dates) and builds it again. */
    internal fun clearAllCwInMemoryCaches() {
        cwReleaseDates.clear()
        rebuildContinueWatching()
    }

    /** Takes [progress]'s title off Continue Watching (a Next Up entry is dismissed). */
    fun removeContinueWatching(progress: WatchProgress) {
        viewModelScope.launch {
            if (nextUpItems.any { nextUpDismissKey(it) == nextUpDismissKey(progress) }) traktSettingsDataStore.dismissNextUp(nextUpDismissKey(progress))
            else watchProgressRepository.removeProgress(progress.contentId, progress.season, progress.episode)
        }
    }

    /**
     * Opens the list picker of [item]: the library source's lists, with those that hold it
     * checked once the source answers.
     */
    fun openPosterListPicker(item: MetaPreview) {
        activePosterListPickerInput = item
        pendingPosterListPickerChanges = null
        _uiState.update {
            it.copy(
                showPosterListPicker = true,
                posterListPickerTitle = item.name,
                posterListPickerContentType = item.apiType,
                posterListPickerMembership = mergeTrackingMembershipWithTabs(it.libraryListTabs, emptyMap()),
                posterListPickerPending = true,
                posterListPickerError = null,
            )
        }
        viewModelScope.launch {
            runCatching { libraryRepository.getMembershipSnapshot(item.toLibraryEntryInput()) }
                .onSuccess { snapshot ->
                    _uiState.update {
                        it.copy(
                            posterListPickerMembership = mergeTrackingMembershipWithTabs(it.libraryListTabs, snapshot.listMembership),
                            posterListPickerPending = false,
                        )
                    }
                }
                .onFailure { e -> _uiState.update { it.copy(posterListPickerPending = false, posterListPickerError = e.message) } }
        }
    }

    /** Checks or unchecks the list [key] in the picker; nothing is saved before [savePosterListPicker]. */
    fun togglePosterListPickerMembership(key: String) {
        _uiState.update { state ->
            state.copy(posterListPickerMembership = state.posterListPickerMembership + (key to (state.posterListPickerMembership[key] != true)))
        }
        pendingPosterListPickerChanges = _uiState.value.posterListPickerMembership
    }

    /** Saves the picker's checked lists to the library source and closes it; an error keeps it open. */
    fun savePosterListPicker() {
        val item = activePosterListPickerInput ?: return
        val changes = pendingPosterListPickerChanges ?: return dismissPosterListPicker()
        _uiState.update { it.copy(posterListPickerPending = true, posterListPickerError = null) }
        viewModelScope.launch {
            runCatching { libraryRepository.applyMembershipChanges(item.toLibraryEntryInput(), ListMembershipChanges(changes)) }
                .onSuccess { dismissPosterListPicker() }
                .onFailure { e -> _uiState.update { it.copy(posterListPickerPending = false, posterListPickerError = e.message) } }
        }
    }

    fun dismissPosterListPicker() {
        activePosterListPickerInput = null
        pendingPosterListPickerChanges = null
        _uiState.update {
            it.copy(showPosterListPicker = false, posterListPickerTitle = null, posterListPickerContentType = null, posterListPickerPending = false, posterListPickerError = null)
        }
    }

    private fun MetaPreview.toLibraryEntryInput() =
        LibraryEntryInput(itemId = id, itemType = apiType, title = name, imdbId = id.takeIf { it.startsWith("tt") })

    /** Sets the catalogs Home shows, in order, from [addons] and the catalog order settings. */
    internal fun rebuildCatalogOrder(addons: List<Addon>) {
        orderedCatalogs = orderHomeCatalogs(homeCatalogEntries(addons), catalogOrderKeys, disabledCatalogKeys)
        val known = homeCatalogEntries(addons).mapTo(HashSet()) { it.key }
        // Rows of catalogs no add-on serves any more are dropped.
        catalogRowsByKey.keys.retainAll(known)
        failedCatalogKeys.retainAll(known)
        pendingLazyCatalogKeys.retainAll(orderedCatalogs.mapTo(HashSet()) { it.key })
    }

    /** Reads the first page of each catalog Home shows that has none yet. */
    internal suspend fun loadAllCatalogsPipeline(addons: List<Addon>) {
        rebuildCatalogOrder(addons)
        loadOrderedCatalogs()
        loadHeroCatalogsPipeline()
        scheduleUpdateCatalogRows()
    }

    /**
     * Starts the first page of each shown catalog not loaded yet. In the Modern layout only the
     * first [EAGER_CATALOG_COUNT] load at once; the others wait for their row (requestLazyCatalogLoad).
     */
    private fun loadOrderedCatalogs() {
        val lazy = _uiState.value.homeLayout == HomeLayout.MODERN
        orderedCatalogs.forEachIndexed { index, entry ->
            if (catalogRowsByKey.containsKey(entry.key) || entry.key in loadingCatalogKeys || entry.key in failedCatalogKeys) return@forEachIndexed
            if (lazy && index >= EAGER_CATALOG_COUNT) {
                pendingLazyCatalogKeys += entry.key
            } else {
                pendingLazyCatalogKeys -= entry.key
                loadCatalog(entry)
            }
        }
    }

    /** Loads a catalog whose row came into view (its key as homeCatalogKey gives it). */
    fun requestLazyCatalogLoad(catalogKey: String) {
        if (!pendingLazyCatalogKeys.remove(catalogKey)) return
        orderedCatalogs.firstOrNull { it.key == catalogKey }?.let(::loadCatalog)
    }

    /** Loads every catalog still waiting for its row (the Grid shows them all at once). */
    internal fun loadAllPendingLazyCatalogs() {
        val keys = pendingLazyCatalogKeys.toList()
        pendingLazyCatalogKeys.clear()
        orderedCatalogs.filter { it.key in keys }.forEach(::loadCatalog)
    }

    /** Loads the hero catalogs not loaded yet, also those hidden from the rows. */
    internal fun loadHeroCatalogsPipeline() {
        val entries = homeCatalogEntries(addonsCache).associateBy { it.key }
        currentHeroCatalogKeys.forEach { key ->
            if (catalogRowsByKey.containsKey(key) || key in loadingCatalogKeys || key in failedCatalogKeys) return@forEach
            pendingLazyCatalogKeys -= key
            entries[key]?.let(::loadCatalog)
        }
        scheduleUpdateCatalogRows()
    }

    /** Reads the shown catalogs' first pages again ([forceRefresh]: past the page cache). */
    internal fun refreshVisibleCatalogsPipeline(forceRefresh: Boolean) {
        failedCatalogKeys.clear()
        orderedCatalogs.filter { catalogRowsByKey.containsKey(it.key) }.forEach { loadCatalog(it, forceRefresh = forceRefresh) }
        loadOrderedCatalogs()
    }

    private fun loadCatalog(entry: HomeCatalogEntry, forceRefresh: Boolean = false) {
        if (!loadingCatalogKeys.add(entry.key)) return
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val result = firstPage(entry, forceRefresh)
                when (result) {
                    is NetworkResult.Success -> {
                        failedCatalogKeys -= entry.key
                        catalogRowsByKey[entry.key] = result.data
                    }
                    is NetworkResult.Error -> if (!catalogRowsByKey.containsKey(entry.key)) failedCatalogKeys += entry.key
                    NetworkResult.Loading -> Unit
                }
            } finally {
                loadingCatalogKeys -= entry.key
                scheduleUpdateCatalogRows()
            }
        }
    }

    private suspend fun firstPage(entry: HomeCatalogEntry, forceRefresh: Boolean): NetworkResult<CatalogRow> =
        page(entry, skip = 0, forceRefresh = forceRefresh)

    private suspend fun page(entry: HomeCatalogEntry, skip: Int, forceRefresh: Boolean = false): NetworkResult<CatalogRow> {
        var last: NetworkResult<CatalogRow> = NetworkResult.Loading
        catalogRepository.getCatalog(
            addonBaseUrl = entry.addon.baseUrl,
            addonId = entry.addon.id,
            addonName = entry.addon.displayName,
            catalogId = entry.catalog.id,
            catalogName = entry.catalog.name,
            type = entry.catalog.apiType,
            skip = skip,
            skipStep = entry.skipStep,
            supportsSkip = entry.supportsSkip,
            forceRefresh = forceRefresh
        ).collect { if (it !is NetworkResult.Loading) last = it }
        return last
    }

    /**
     * Reads the next page of a row (as the row asks when focus nears its end) and adds its new
     * titles; a page without titles ends the catalog.
     */
    fun loadMoreCatalog(catalogId: String, addonId: String, type: String?) {
        val entry = orderedCatalogs.firstOrNull {
            it.catalog.id == catalogId && it.addon.id == addonId && (type == null || it.catalog.apiType == type)
        } ?: return
        val skip = catalogLoadMoreSkip(catalogRowsByKey[entry.key], entry.key in loadingMoreCatalogKeys) ?: return
        if (!loadingMoreCatalogKeys.add(entry.key)) return
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val result = page(entry, skip)
                val existing = catalogRowsByKey[entry.key] ?: return@launch
                when (result) {
                    is NetworkResult.Success -> catalogRowsByKey[entry.key] = mergeCatalogPage(existing, result.data)
                    // A failed page leaves the row as it is, to be asked again later.
                    else -> Unit
                }
            } finally {
                loadingMoreCatalogKeys -= entry.key
                scheduleUpdateCatalogRows()
            }
        }
    }

    /** Rebuilds the rows from what is loaded, shortly, once for a burst of changes. */
    internal fun scheduleUpdateCatalogRows() {
        rowsUpdateJob?.cancel()
        rowsUpdateJob = viewModelScope.launch(Dispatchers.Default) {
            delay(ROWS_UPDATE_DEBOUNCE_MS)
            updateCatalogRows()
        }
    }

    private fun updateCatalogRows() {
        val state = _uiState.value
        val hideUnreleased = state.hideUnreleasedContent
        val rowsByKey = HashMap(catalogRowsByKey)
        val homeRows = homeRowsFor(orderedCatalogs, rowsByKey, failedCatalogKeys.toSet(), collectionsCache, hideUnreleased)
        val catalogRows = homeRows.mapNotNull { (it as? HomeRow.Catalog)?.row }
        val heroItems = if (state.heroSectionEnabled) {
            selectHeroItems(
                heroCatalogKeys = currentHeroCatalogKeys,
                rowsByKey = rowsByKey.mapValues { shownItems(it.value, hideUnreleased) },
                orderedRows = catalogRows
            )
        } else {
            emptyList()
        }
        val stillLoading = !addonsReceived || (awaitingFirstSync && addonsCache.isEmpty()) ||
            (catalogRows.isEmpty() && orderedCatalogs.any { it.key in loadingCatalogKeys })
        _uiState.update {
            it.copy(
                isLoading = stillLoading,
                hasInstalledAddons = addonsCache.isNotEmpty() || !addonsReceived,
                homeRows = homeRows,
                catalogRows = catalogRows,
                heroItems = heroItems,
            )
        }
    }

    /** Remembers where focus was as Home is left, unless a layout change cleared it. */
    fun saveFocusState(state: HomeScreenFocusState) {
        if (suppressFocusSave) {
            suppressFocusSave = false
            return
        }
        _focusState.value = state
    }

    internal fun clearFocusState() {
        _focusState.value = HomeScreenFocusState()
    }

    /** The loaded catalog title with the id [itemId], from the first row that has it. */
    fun findCatalogItemById(itemId: String): MetaPreview? =
        catalogRowsByKey.values.firstNotNullOfOrNull { row -> row.items.firstOrNull { it.id == itemId } }

    /** Whether the catalog title [item] is marked watched. */
    fun isCatalogItemWatched(item: MetaPreview): Boolean =
        _uiState.value.movieWatchedStatus[homeItemStatusKey(item.id, item.apiType)] == true

    /** Caps the hero enrichments (TMDB's details, MDBList's IMDb rating) that run at once. */
    private val heroEnrichmentSemaphore = Semaphore(HERO_ENRICHMENT_PERMITS)

    /**
     * A title took focus: its details are read ahead (after a short stay), so opening it is quick.
     */
    fun onItemFocused(item: MetaPreview) {
        focusedMetaJob?.cancel()
        focusedMetaJob = viewModelScope.launch(Dispatchers.IO) {
            delay(FOCUSED_META_DELAY_MS)
            // The hero shows the focused title as TMDB (and MDBList's rating, with a key) fills it.
            if (_uiState.value.tmdbEnrichmentEnabled && item.id !in _enrichedPreviews.value) {
                val mdbApiKeyConfigured = mdbListSettingsDataStore.current().ratingsReady
                val enriched = HeroMediaState(enrichHeroItem(heroEnrichmentSemaphore, mdbApiKeyConfigured, item, currentTmdbSettings))
                _enrichedPreviews.update { it + (item.id to enriched) }
                _lastEnrichedPreview.value = enriched
            }
            try {
                loadFocusedMeta(item)
            } catch (e: CancellationException) {
                throw e
            } catch (_: Exception) {
                // A title nobody serves details for opens with what its catalog gave.
            }
        }
    }

    /** A neighbour of the focused title: its details (and a series' progress) are read ahead. */
    fun preloadAdjacentItem(item: MetaPreview) {
        viewModelScope.launch(Dispatchers.IO) {
            runCatching { prefetchMetaFromAllAddons(this@HomeViewModel, item) }
            if (item.type == ContentType.SERIES) runCatching { loadEpisodeProgress(this@HomeViewModel, item) }
        }
    }

    /** What the continue-watching stream prefetch reads ahead for one entry. */
    data class CwPrefetchTarget(
        val type: String,
        val videoId: String,
        val season: Int?,
        val episode: Int?,
        val contentId: String,
    )

    /** The prefetch target of a continue-watching entry, none without one. */
    internal fun cwPrefetchTargetOf(progress: WatchProgress?): CwPrefetchTarget? =
        progress?.let { CwPrefetchTarget(it.contentType, it.videoId, it.season, it.episode, it.contentId) }

    private companion object {
        /** Catalogs of the Modern layout loaded before their rows are in view. */
        const val EAGER_CATALOG_COUNT = 4
        const val ROWS_UPDATE_DEBOUNCE_MS = 60L
        const val FOCUSED_META_DELAY_MS = 400L
        const val HERO_ENRICHMENT_PERMITS = 2
    }
}

/**
 * The series of [seriesItemKeys] that count as watched to the end from this device's history: those
 * [initializedWatchedKeys] holds (found fully watched on their details) while an episode of theirs
 * is still marked watched in [items].
 */
internal fun reconcileFullyWatchedFromLocalItems(
    initializedWatchedKeys: Set<String>,
    items: List<WatchedItem>,
    seriesItemKeys: Iterable<String>
): Set<String> {
    val withWatchedEpisodes = items.filter { it.season != null && it.episode != null }.mapTo(HashSet()) { it.contentId }
    return seriesItemKeys.filterTo(HashSet()) { it in initializedWatchedKeys && it in withWatchedEpisodes }
}
