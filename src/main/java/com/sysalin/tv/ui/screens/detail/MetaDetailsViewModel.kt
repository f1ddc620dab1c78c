package com.sysalin.tv.ui.screens.detail

import android.content.Context
import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sysalin.tv.R
import com.sysalin.tv.core.health.AddonHealthStore
import com.sysalin.tv.core.player.PrefetchedSelection
import com.sysalin.tv.core.player.StreamAutoPlayPolicy
import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.core.stream.PrefetchSelectionSupplier
import com.sysalin.tv.core.stream.StreamPrefetchCache
import com.sysalin.tv.core.tmdb.TmdbEpisodeEnrichment
import com.sysalin.tv.core.tmdb.TmdbMetadataService
import com.sysalin.tv.core.tmdb.TmdbService
import com.sysalin.tv.core.tracking.TrackingProgressRefreshCoordinator
import com.sysalin.tv.core.tracking.TrackingRefreshIntent
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.data.local.MDBListSettingsDataStore
import com.sysalin.tv.data.local.PlayerSettingsDataStore
import com.sysalin.tv.data.local.TmdbSettingsDataStore
import com.sysalin.tv.data.local.TrailerSettingsDataStore
import com.sysalin.tv.data.local.TraktAuthDataStore
import com.sysalin.tv.data.local.TraktSettingsDataStore
import com.sysalin.tv.data.local.WatchedItemsPreferences
import com.sysalin.tv.data.local.WatchedSeriesStateHolder
import com.sysalin.tv.data.repository.ImdbEpisodeRatingsRepository
import com.sysalin.tv.data.repository.MDBListRepository
import com.sysalin.tv.data.repository.TraktCommentsService
import com.sysalin.tv.data.repository.TraktRelatedService
import com.sysalin.tv.data.trailer.TrailerService
import com.sysalin.tv.data.local.MoreLikeThisSourcePreference
import com.sysalin.tv.domain.model.ContentType
import com.sysalin.tv.domain.model.LibrarySourceMode
import com.sysalin.tv.domain.model.Meta
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.SavedLibraryItem
import com.sysalin.tv.domain.model.Video
import com.sysalin.tv.domain.model.WatchProgress
import com.sysalin.tv.domain.repository.LibraryRepository
import com.sysalin.tv.domain.repository.MetaRepository
import com.sysalin.tv.domain.repository.StreamRepository
import com.sysalin.tv.domain.repository.WatchProgressRepository
import com.sysalin.tv.ui.components.posteroptions.PosterOptionsController
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Episode focus waits 600 ms, twice the 300 ms stream prefetch debounce.
 */
internal const val EPISODE_FOCUS_PREFETCH_DEBOUNCE_MS = 600L
private const val STREAM_PREFETCH_DEBOUNCE_MS = 300L
private const val TAG = "MetaDetailsViewModel"

@OptIn(ExperimentalCoroutinesApi::class)
@HiltViewModel
class MetaDetailsViewModel @Inject constructor(
    @ApplicationContext internal val context: Context,
    internal val metaRepository: MetaRepository,
    private val streamRepository: StreamRepository,
    internal val tmdbSettingsDataStore: TmdbSettingsDataStore,
    internal val tmdbService: TmdbService,
    internal val tmdbMetadataService: TmdbMetadataService,
    private val imdbEpisodeRatingsRepository: ImdbEpisodeRatingsRepository,
    private val mdbListRepository: MDBListRepository,
    private val mdbListSettingsDataStore: MDBListSettingsDataStore,
    internal val libraryRepository: LibraryRepository,
    internal val watchProgressRepository: WatchProgressRepository,
    internal val watchedItemsPreferences: WatchedItemsPreferences,
    private val trailerService: TrailerService,
    private val trailerSettingsDataStore: TrailerSettingsDataStore,
    private val traktAuthDataStore: TraktAuthDataStore,
    internal val traktCommentsService: TraktCommentsService,
    internal val traktRelatedService: TraktRelatedService,
    internal val traktSettingsDataStore: TraktSettingsDataStore,
    private val layoutPreferenceDataStore: LayoutPreferenceDataStore,
    private val playerSettingsDataStore: PlayerSettingsDataStore,
    internal val watchedSeriesStateHolder: WatchedSeriesStateHolder,
    private val posterOptionsController: PosterOptionsController,
    internal val prefetchSelectionSupplier: PrefetchSelectionSupplier,
    private val savedStateHandle: SavedStateHandle,
    private val healthStore: AddonHealthStore,
    private val trackingProgressRefreshCoordinator: TrackingProgressRefreshCoordinator,
    private val profileManager: ProfileManager,
) : ViewModel() {
    internal val _uiState = MutableStateFlow(MetaDetailsUiState())
    val uiState: StateFlow<MetaDetailsUiState> = _uiState.asStateFlow()

    internal val itemId: String = checkNotNull(savedStateHandle.get<String>("itemId"))
    internal val itemType: String = checkNotNull(savedStateHandle.get<String>("itemType"))

    /** The add-on whose catalog listed the title, asked again when the first lookup fails. */
    internal val preferredAddonBaseUrl: String? = savedStateHandle.get<String>("addonBaseUrl")

    /** The id progress, watched marks and the library know the title by: the meta's own once loaded. */
    internal val _effectiveContentId = MutableStateFlow(itemId)

    /** Episodes marked or unmarked here whose stored state has not caught up yet. */
    internal val _optimisticMarks: MutableSet<Pair<Int, Int>> = ConcurrentHashMap.newKeySet()
    internal val _optimisticUnmarks: MutableSet<Pair<Int, Int>> = ConcurrentHashMap.newKeySet()

    internal val localizedContext: Context get() = context

    private var loadJob: Job? = null

    /** Whether rows leave out titles still to be released (the layout setting). */
    internal var hideUnreleasedContent = false

    /** The title whose TMDB rows were loaded last, so a meta applied again does not load them twice. */
    private var tmdbExtrasFor: String? = null
    private var mdbListRatingsFor: String? = null

    /** The meta as the add-on gave it, each time it is applied; shown with TMDB's enrichment while TMDB is on. */
    private val addonMeta = MutableSharedFlow<Meta>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /** A title or episode whose streams are fetched ahead, so auto-play can start at once. */
    data class StreamPrefetchTarget(
        val type: String,
        val videoId: String,
        val season: Int?,
        val episode: Int?,
        val contentId: String
    )

    /** The prefetch key of the hero's target (null when the hero has none). */
    internal val heroSourceKey = MutableStateFlow<String?>(null)

    /** The key of the last prefetch started, so the same target is not fetched twice in a row. */
    internal var lastStreamPrefetchKey: String? = null
    private var streamPrefetchJob: Job? = null
    private var episodeFocusPrefetchJob: Job? = null

    /** What auto-play would open for the last prefetched target; null while none is known. */
    internal val _prefetchedSelection = MutableStateFlow<PrefetchedSelection?>(null)
    val prefetchedSelection: StateFlow<PrefetchedSelection?> = _prefetchedSelection.asStateFlow()

    /** The corner radius of the title cards, from the layout setting. */
    internal val _posterCardCornerRadiusDp = MutableStateFlow(12)
    val posterCardCornerRadiusDp: StateFlow<Int> = _posterCardCornerRadiusDp.asStateFlow()

    init {
        loadMeta()
        viewModelScope.launch { observeComments() }
        viewModelScope.launch { observeRelated() }
        viewModelScope.launch { observeRelatedWatched() }
        viewModelScope.launch {
            combine(addonMeta, tmdbSettingsDataStore.settings.map { keepEnrichmentFlag(it.enabled) }.distinctUntilChanged(), ::Pair)
                .collectLatest { (meta, enabled) -> showTmdbEnrichment(meta, enabled) }
        }
        viewModelScope.launch {
            val update = TrailerButtonUpdate(this@MetaDetailsViewModel)
            trailerSettingsDataStore.settings.map { it.enabled }.distinctUntilChanged().collect { update.update(it) }
        }
        viewModelScope.launch {
            _effectiveContentId
                .flatMapLatest { cid ->
                    if (itemType.equals("other", ignoreCase = true)) {
                        WatchProgressMapFlow(watchProgressRepository.allProgress, this@MetaDetailsViewModel, cid)
                    } else {
                        watchProgressRepository.getAllEpisodeProgress(cid)
                    }
                }
                .collect { progress ->
                    _uiState.update { it.copy(episodeProgressMap = progress) }
                    calculateNextToWatch()
                }
        }
        viewModelScope.launch {
            _effectiveContentId.flatMapLatest { cid -> watchProgressRepository.getProgress(cid) }
                .collect { progress -> _uiState.update { it.copy(titleProgress = progress) } }
        }
        // What the connected tracking services hold of the title may have changed elsewhere.
        viewModelScope.launch { trackingProgressRefreshCoordinator.refreshConnected(TrackingRefreshIntent.DETAILS) }
        viewModelScope.launch {
            val updater = WatchedEpisodesUpdater(this@MetaDetailsViewModel)
            _effectiveContentId
                .flatMapLatest { cid ->
                    flow { WatchedEpisodesTransform(this@MetaDetailsViewModel).transform(this, cid) }
                }
                .collect { updater.update(it) }
        }
        viewModelScope.launch {
            val update = MovieWatchedUpdate(this@MetaDetailsViewModel)
            _effectiveContentId
                .flatMapLatest { cid -> flow { collectMovieWatched(this, cid) } }
                .collect { watched -> if (watched != null) update.update(watched) }
        }
        val canonicalKey = _effectiveContentId.map { it to itemType }.distinctUntilChanged()
        viewModelScope.launch {
            layoutPreferenceDataStore.blurUnwatchedEpisodes.collect { blur -> _uiState.update { it.copy(blurUnwatchedEpisodes = blur) } }
        }
        viewModelScope.launch { layoutPreferenceDataStore.posterCardCornerRadiusDp.collect(PosterCornerRadiusCollector(this@MetaDetailsViewModel)) }
        viewModelScope.launch { layoutPreferenceDataStore.homeImdbRatingsVisibility.collect { updateOverallRatingsVisibility(it) } }
        viewModelScope.launch { layoutPreferenceDataStore.randomEpisodesEnabled.collect { updateRandomEpisodesEnabled(it) } }
        viewModelScope.launch { layoutPreferenceDataStore.hideWatchedRandomEpisodes.collect { updateRandomEpisodesHideWatched(it) } }
        viewModelScope.launch { layoutPreferenceDataStore.hideUnreleasedContent.collect { hideUnreleasedContent = it } }
        viewModelScope.launch {
            combine(layoutPreferenceDataStore.detailImdbRatingsVisibility, layoutPreferenceDataStore.episodeOptionsOverlayStyle, ::Pair)
                .collect { (ratings, options) -> _uiState.update { it.copy(detailImdbRatingsVisibility = ratings, episodeOptionsOverlayStyle = options) } }
        }
        viewModelScope.launch { ObserveInLibrary(this@MetaDetailsViewModel, canonicalKey).run() }
        viewModelScope.launch { ObserveInWatchlist(this@MetaDetailsViewModel, canonicalKey).run() }
        // With auto-play on, the hero's target (the next episode, or the title itself) has its
        // streams fetched ahead once the state settles for the debounce.
        viewModelScope.launch {
            val observer = StreamPrefetchObserverLambda(this@MetaDetailsViewModel)
            AutoPlayEnabledFlow(playerSettingsDataStore.playerSettings, StreamAutoPlayPolicy)
                .distinctUntilChanged()
                .flatMapLatest { enabled ->
                    if (enabled) StreamPrefetchTargetFlow(uiState).distinctUntilChanged() else flowOf(null)
                }
                .collectLatest { target ->
                    if (target != null) delay(STREAM_PREFETCH_DEBOUNCE_MS)
                    observer(target)
                }
        }
        // The hero shows the source its prefetch found.
        viewModelScope.launch {
            combine(heroSourceKey, prefetchSelectionSupplier.heroSourceSignal, playerSettingsDataStore.playerSettings, ::selectHeroSourceSignal)
                .distinctUntilChanged()
                .collect { signal -> _uiState.update { it.copy(heroSource = signal) } }
        }
    }

    /** Plays the title's trailer over the details, or stops it. */
    fun setTrailerPlaying(playing: Boolean) {
        _uiState.update { it.copy(isTrailerPlaying = playing && it.trailer != null) }
    }

    /**
     * Fetches the streams of [videoId] ahead and keeps what auto-play would open of them. A
     * target equal to the last one is skipped; a new one cancels the fetch in flight. [source]
     * tells where the target came from (details_hero, details_hero_early, episode_focus).
     */
    internal fun onStreamPrefetchTarget(
        type: String,
        videoId: String,
        season: Int?,
        episode: Int?,
        contentId: String,
        source: String
    ) {
        val key = "$type:$videoId"
        if (key == lastStreamPrefetchKey) return
        lastStreamPrefetchKey = key
        if (source != "episode_focus") heroSourceKey.value = key
        streamPrefetchJob?.cancel()
        streamPrefetchJob = viewModelScope.launch {
            val rank = OnStreamPrefetchTargetLambda(this@MetaDetailsViewModel, contentId, season, episode, source, key)
            StreamPrefetchCache.prefetch(streamRepository, type, videoId, season, episode, source, eager = false, eagerReadyCapMs = 0L) { rank(it) }
            _prefetchedSelection.value = StreamPrefetchCache.selections[key]
        }
    }

    /** A focused episode has its streams fetched ahead when focus rests on it, with auto-play on. */
    fun onEpisodeFocused(video: Video) {
        val meta = _uiState.value.meta ?: return
        episodeFocusPrefetchJob?.cancel()
        episodeFocusPrefetchJob = viewModelScope.launch {
            if (!StreamAutoPlayPolicy.isEffectivelyEnabled(playerSettingsDataStore.playerSettings.first())) return@launch
            val target = StreamPrefetchTarget(meta.apiType, video.id, video.season, video.episode, meta.id)
            prefetchEpisodeFocusTarget(this@MetaDetailsViewModel, target)
        }
    }

    /** Loads the meta again, after an error. */
    fun retry() = loadMeta()

    private fun loadMeta() {
        loadJob?.cancel()
        _uiState.update { it.copy(isLoading = true, error = null) }
        loadJob = viewModelScope.launch {
            // A TMDB title ("tmdb:603") opens as the add-ons know it, by its IMDb id, when TMDB has one.
            val imdbId = tmdbService.imdbIdOfTmdbTitle(itemId, itemType)
            if (imdbId != null) {
                metaRepository.getMetaFromAllAddons(itemType, imdbId, preferredAddonBaseUrl)
                    .collect(MetaLoadTmdbCollector<Unit>(this@MetaDetailsViewModel, imdbId))
            } else {
                metaRepository.getMetaFromAllAddons(itemType, itemId, preferredAddonBaseUrl)
                    .collect(MetaLoadCollector<Unit>(this@MetaDetailsViewModel, itemId))
            }
        }
    }

    /**
     * Shows [meta]: its seasons, with the season of the episode to watch next selected, and loads
     * its TMDB rows. The meta is shown as the add-on gave it, then with TMDB's enrichment while
     * TMDB is on (showTmdbEnrichment).
     */
    internal suspend fun applyMetaWithEnrichment(meta: Meta) {
        _effectiveContentId.value = meta.id
        // The title's trailer, for the trailer button: the add-on's own first, else TMDB's or the extractor's.
        viewModelScope.launch {
            val trailer = trailerService.getAddonTrailerPlaybackSource(meta.trailers)
                ?: trailerService.getTrailerPlaybackSource(
                    meta.name, meta.releaseInfo, tmdbService.ensureTmdbId(meta.id, meta.apiType), meta.apiType, preferInApp = true
                )
            _uiState.update { it.copy(trailer = trailer) }
        }
        // With auto-play on, the streams to play are fetched as soon as the meta is known.
        viewModelScope.launch {
            if (StreamAutoPlayPolicy.isEffectivelyEnabled(playerSettingsDataStore.playerSettings.first())) {
                launchEarlyStreamPrefetch(meta)
            }
        }
        val videos = episodeVideos(meta)
        val seasons = seasonsOf(videos)
        _uiState.update { state ->
            val selected = state.selectedSeason.takeIf { it in seasons } ?: seasons.firstOrNull() ?: 0
            state.copy(
                isLoading = false,
                error = null,
                meta = meta,
                seasons = seasons,
                selectedSeason = selected,
                episodesForSeason = episodesOfSeason(videos, selected)
            )
        }
        val next = calculateNextToWatch()
        // The first load opens the season of the episode to watch next.
        next?.nextSeason?.takeIf { it in seasons }?.let { onSeasonSelected(it) }
        loadTmdbExtras(meta)
        loadMdbListRatings(meta)
        addonMeta.emit(meta)
    }

    /** The title's ratings from MDBList's sources, loaded again as the MDBList settings change. */
    private fun loadMdbListRatings(meta: Meta) {
        if (meta.id == mdbListRatingsFor) return
        mdbListRatingsFor = meta.id
        viewModelScope.launch {
            mdbListSettingsDataStore.settings.distinctUntilChanged().collectLatest {
                val ratings = runCatching { mdbListRepository.getRatings(meta.id, meta.apiType) }
                    .onFailure { Log.w(TAG, "MDBList ratings failed for ${meta.id}: ${it.message}") }
                    .getOrDefault(emptyMap())
                _uiState.update { it.copy(mdbListRatings = ratings) }
            }
        }
    }

    /**
     * The TMDB fallback for a title no add-on has: TMDB's own description of it, when TMDB knows
     * the title; false otherwise.
     */
    internal suspend fun tryApplyTmdbFallbackMeta(): Boolean {
        val tmdbId = tmdbService.ensureTmdbId(itemId, itemType) ?: return false
        val language = tmdbSettingsDataStore.settings.first().language
        val meta = runCatching {
            tmdbMetadataService.fetchFallbackMeta(tmdbId, ContentType.fromApiValue(itemType), language)
        }.getOrNull() ?: return false
        applyMetaWithEnrichment(meta)
        return true
    }

    /**
     * The title's TMDB rows, with TMDB on: its episodes' ratings, the titles like it (when "More
     * like this" comes from TMDB), the companies it links to and its movie collection.
     */
    private fun loadTmdbExtras(meta: Meta) {
        if (meta.id == tmdbExtrasFor) return
        tmdbExtrasFor = meta.id
        viewModelScope.launch {
            val settings = tmdbSettingsDataStore.settings.first { it.enabled }
            val tmdbId = tmdbService.ensureTmdbId(meta.id, meta.apiType) ?: return@launch
            val seasons = seasonsOf(episodeVideos(meta)).filter { it > 0 }
            if (seasons.isNotEmpty() && settings.useEpisodes) {
                launch {
                    val episodes = runCatching { fetchEpisodeMap(tmdbId, episodeVideos(meta), settings) }.getOrDefault(emptyMap())
                    if (episodes.isNotEmpty()) applyEpisodeEnrichment(episodes)
                }
            }
            if (seasons.isNotEmpty()) {
                launch {
                    val ratings = runCatching { fetchEpisodeRatingsMap(tmdbId, seasons, settings) }.getOrDefault(emptyMap())
                    _uiState.update { state ->
                        state.copy(episodeRatings = ratings.mapNotNull { (key, episode) -> episode.rating?.let { key to it } }.toMap())
                    }
                }
            }
            launch {
                val source = currentMoreLikeThisSource(traktSettingsDataStore, traktAuthDataStore)
                if (!settings.useMoreLikeThis || source != MoreLikeThisSource.TMDB) return@launch
                val items = runCatching { tmdbMetadataService.fetchMoreLikeThis(tmdbId, meta.type, settings.language) }
                    .onFailure { Log.w(TAG, "More like this failed for ${meta.id}: ${it.message}") }
                    .getOrDefault(emptyList())
                _uiState.update { it.copy(moreLikeThis = items) }
            }
            launch {
                val links = runCatching {
                    tmdbMetadataService.fetchTitleLinks(tmdbId, meta.type, settings.language, settings.useProductions, settings.useNetworks)
                }.getOrNull() ?: return@launch
                _uiState.update { it.copy(companies = links.companies) }
                links.collection?.let { loadCollection(it.id, it.name, settings) }
            }
        }
    }

    /** TMDB's titles, descriptions and stills in place of the add-on's, episode by episode. */
    private fun applyEpisodeEnrichment(episodes: Map<Pair<Int, Int>, TmdbEpisodeEnrichment>) {
        _uiState.update { state ->
            val meta = state.meta ?: return@update state
            val enriched = meta.copy(videos = meta.videos.map { video ->
                val episode = episodes[(video.season ?: return@map video) to (video.episode ?: return@map video)] ?: return@map video
                video.copy(
                    title = episode.title ?: video.title,
                    overview = episode.overview ?: video.overview,
                    thumbnail = episode.thumbnail ?: video.thumbnail
                )
            })
            state.copy(meta = enriched, episodesForSeason = episodesOfSeason(episodeVideos(enriched), state.selectedSeason))
        }
    }

    internal fun buildMetaLoadErrorMessage(rawMessage: String, metaId: String): String =
        context.getString(R.string.detail_error_load_meta, rawMessage.ifBlank { metaId })

    internal fun showMessage(message: String) {
        _uiState.update { it.copy(userMessage = message) }
    }

    fun onUserMessageShown() {
        _uiState.update { it.copy(userMessage = null) }
    }

    fun onSeasonSelected(season: Int) {
        _uiState.update { state ->
            val meta = state.meta ?: return@update state.copy(selectedSeason = season)
            state.copy(selectedSeason = season, episodesForSeason = episodesOfSeason(episodeVideos(meta), season))
        }
    }

    internal fun episodePendingKey(video: Video): String = "${video.season}:${video.episode}:${video.id}"

    /** A progress entry that counts [episode] of [meta] as watched to the end, now. */
    internal fun buildCompletedEpisodeProgress(meta: Meta, episode: Video): WatchProgress =
        completedEpisodeProgress(meta, episode, _effectiveContentId.value, preferredAddonBaseUrl)

    /** The title's own video, for history entries of an episode without a video id. */
    internal fun resolveFallbackVideoId(): String? = _uiState.value.meta?.id

    /**
     * A series counts as watched once every numbered episode outside the specials is; the other
     * screens' marks read it from [WatchedSeriesStateHolder].
     */
    internal fun reevaluateSeriesWatchedBadge() {
        _uiState.update { state ->
            val meta = state.meta ?: return@update state
            val regular = regularEpisodes(meta)
            val watched = regular.isNotEmpty() && regular.all { video ->
                val key = video.season!! to video.episode!!
                key in state.watchedEpisodes || state.episodeProgressMap[key]?.isCompleted() == true
            }
            if (state.isSeriesWatched == watched) state else state.copy(isSeriesWatched = watched)
        }
        val state = _uiState.value
        if (state.meta?.type == ContentType.SERIES) {
            val contentId = _effectiveContentId.value
            viewModelScope.launch { watchedSeriesStateHolder.setSeriesWatched(contentId, state.isSeriesWatched) }
        }
    }

    internal fun calculateNextToWatch(): NextToWatch? {
        val state = _uiState.value
        val meta = state.meta ?: return null
        val next = computeNextToWatch(
            meta.copy(videos = episodeVideos(meta)),
            state.episodeProgressMap,
            state.watchedEpisodes
        )
        _uiState.update { if (it.nextToWatch == next) it else it.copy(nextToWatch = next) }
        return next
    }

    fun toggleLibrary() {
        val state = _uiState.value
        val meta = state.meta ?: return
        viewModelScope.launch {
            // A tracking library source keeps lists: the picker puts the title in or out of them.
            if (libraryRepository.sourceMode.first() != LibrarySourceMode.LOCAL) return@launch openListPicker(meta)
            runCatching {
                if (state.isInLibrary) {
                    libraryRepository.removeFromLibrary(_effectiveContentId.value, itemType)
                    context.getString(R.string.detail_removed_from_library)
                } else {
                    libraryRepository.addToLibrary(
                        SavedLibraryItem(
                            id = _effectiveContentId.value,
                            type = itemType,
                            name = meta.name,
                            poster = meta.poster,
                            posterShape = meta.posterShape,
                            background = meta.background,
                            logo = meta.logo,
                            description = meta.description,
                            releaseInfo = meta.releaseInfo,
                            imdbRating = meta.imdbRating,
                            genres = meta.genres,
                            addonBaseUrl = preferredAddonBaseUrl
                        )
                    )
                    context.getString(R.string.detail_added_to_library)
                }
            }.onSuccess(::showMessage).onFailure {
                Log.w(TAG, "Failed to update library: ${it.message}")
                showMessage(context.getString(R.string.detail_error_update_library_failed))
            }
        }
    }

    /** The options of a related title's poster (more like this, the collection). */
    fun showPosterOptions(item: MetaPreview) = posterOptionsController.show(item, "")

    /** Marks the movie watched to the end. */
    fun markMovieWatched() {
        val meta = _uiState.value.meta ?: return
        viewModelScope.launch {
            runCatching {
                watchProgressRepository.markAsCompletedBatch(
                    listOf(buildCompletedEpisodeProgress(meta, Video(id = meta.id, title = meta.name)))
                )
            }.onSuccess {
                showMessage(context.getString(R.string.detail_episode_marked_watched))
            }.onFailure {
                Log.w(TAG, "Failed to mark movie watched: ${it.message}")
                showMessage(context.getString(R.string.detail_error_update_episode_watched_failed))
            }
        }
    }

    /** Marks [video] watched, or unwatched when it is watched. */
    fun toggleEpisodeWatched(video: Video) {
        val meta = _uiState.value.meta ?: return
        val season = video.season ?: return
        val episode = video.episode ?: return
        val key = season to episode
        val state = _uiState.value
        val watched = key in state.watchedEpisodes || state.episodeProgressMap[key]?.isCompleted() == true
        val pendingKey = episodePendingKey(video)
        if (watched) {
            _optimisticMarks.remove(key)
            _optimisticUnmarks.add(key)
        } else {
            _optimisticUnmarks.remove(key)
            _optimisticMarks.add(key)
        }
        _uiState.update { it.copy(episodeWatchedPendingKeys = it.episodeWatchedPendingKeys + pendingKey) }
        viewModelScope.launch {
            val result = runCatching {
                if (watched) {
                    watchProgressRepository.removeFromHistoryBatch(
                        _effectiveContentId.value,
                        resolveFallbackVideoId(),
                        listOf(Triple(season, episode, video.id))
                    )
                } else {
                    watchProgressRepository.markAsCompletedBatch(listOf(buildCompletedEpisodeProgress(meta, video)))
                }
            }
            _uiState.update { it.copy(episodeWatchedPendingKeys = it.episodeWatchedPendingKeys - pendingKey) }
            result.onSuccess {
                reevaluateSeriesWatchedBadge()
                showMessage(
                    context.getString(
                        if (watched) R.string.detail_episode_marked_unwatched else R.string.detail_episode_marked_watched
                    )
                )
            }.onFailure {
                Log.w(TAG, "Failed to update episode $key: ${it.message}")
                showMessage(context.getString(R.string.detail_error_update_episode_watched_failed))
            }
        }
    }

    fun onMarkSeasonWatched(season: Int) = launchWithMeta { markSeasonWatched(it, season) }

    fun onMarkSeasonUnwatched(season: Int) = launchWithMeta { markSeasonUnwatched(it, season) }

    fun onMarkPreviousEpisodesWatched(video: Video) {
        val season = video.season ?: return
        val episode = video.episode ?: return
        launchWithMeta { MarkPreviousEpisodesWatched(it, this, season, episode)() }
    }

    fun onMarkPreviousSeasonsWatched(season: Int) = launchWithMeta { MarkPreviousSeasonsWatched(it, this, season)() }

    private fun launchWithMeta(block: suspend (Meta) -> Unit) {
        val meta = _uiState.value.meta ?: return
        viewModelScope.launch { block(meta) }
    }
}

/**
 * A title's episodes as the screen numbers them: types other than movie and series number theirs
 * by position, all in season 1, where the add-on gave no numbers.
 */
internal fun episodeVideos(meta: Meta): List<Video> =
    if (meta.apiType.equals("other", ignoreCase = true)) {
        meta.videos.mapIndexed { index, video ->
            video.copy(season = video.season ?: 1, episode = video.episode ?: (index + 1))
        }
    } else {
        meta.videos
    }

/** The numbered episodes of [meta] outside the specials: with all of them watched, the series is. */
internal fun regularEpisodes(meta: Meta): List<Video> = episodeVideos(meta).filter { (it.season ?: 0) > 0 && it.episode != null }

/** A progress entry that counts [episode] of [meta] (kept under [contentId]) as watched to the end, now. */
internal fun completedEpisodeProgress(meta: Meta, episode: Video, contentId: String, addonBaseUrl: String?): WatchProgress = WatchProgress(
    contentId = contentId,
    contentType = meta.apiType,
    videoId = episode.id,
    position = 0L,
    duration = 0L,
    lastWatched = System.currentTimeMillis(),
    name = meta.name,
    poster = meta.poster,
    backdrop = meta.background,
    logo = meta.logo,
    season = episode.season,
    episode = episode.episode,
    episodeTitle = episode.title,
    addonBaseUrl = addonBaseUrl,
    progressPercent = 100f
)

/** The seasons in order, with the specials (season 0) last. */
internal fun seasonsOf(videos: List<Video>): List<Int> =
    videos.mapNotNull { it.season }.distinct().sortedWith(compareBy({ it == 0 }, { it }))

/** The numbered episodes of [season], in episode order. */
internal fun episodesOfSeason(videos: List<Video>, season: Int): List<Video> =
    videos.filter { it.season == season }.sortedWith(VideoEpisodeComparator())

/**
 * What to play next: the episode last watched part-way, else the first unwatched episode after the
 * furthest one watched (or, with none after it, the first unwatched one), else the first episode.
 * An episode counts as watched when it is marked so or its progress is complete; the specials are
 * left out while there are regular episodes. With every episode watched the series is caught up.
 */
internal fun computeNextToWatch(
    meta: Meta,
    progress: Map<Pair<Int, Int>, WatchProgress>,
    watched: Set<Pair<Int, Int>>
): NextToWatch {
    val numbered = meta.videos
        .filter { it.season != null && it.episode != null }
        .sortedWith(compareBy({ it.season }, { it.episode }))
    val episodes = numbered.filter { it.season!! > 0 }.ifEmpty { numbered }
    if (episodes.isEmpty()) return NextToWatch(nextVideoId = null, nextSeason = null, nextEpisode = null)

    fun Video.key() = season!! to episode!!
    fun isWatched(video: Video) = video.key() in watched || progress[video.key()]?.isCompleted() == true
    fun nextOf(video: Video, resume: WatchProgress? = null, caughtUp: Boolean = false) =
        NextToWatch(video.id, video.season, video.episode, caughtUp, resume)

    val latest = progress.values
        .filter { entry -> episodes.any { it.season == entry.season && it.episode == entry.episode } }
        .sortedWith(EpisodeDescendingComparator(SeasonDescendingComparator(LastWatchedDescendingComparator())))
        .firstOrNull()
    if (latest != null && latest.isInProgress() && (latest.season!! to latest.episode!!) !in watched) {
        val video = episodes.first { it.season == latest.season && it.episode == latest.episode }
        return nextOf(video, resume = latest)
    }

    val anchorIndex = if (latest != null) {
        episodes.indexOfFirst { it.season == latest.season && it.episode == latest.episode }
    } else {
        episodes.indexOfLast { it.key() in watched }
    }
    if (anchorIndex < 0) return nextOf(episodes.first())
    val next = episodes.drop(anchorIndex + 1).firstOrNull { !isWatched(it) }
        ?: episodes.firstOrNull { !isWatched(it) }
    return next?.let { nextOf(it) } ?: nextOf(episodes.first(), caughtUp = true)
}

/**
 * Where "More like this" comes from: Trakt when the profile prefers it and is connected to Trakt,
 * else TMDB.
 */
internal fun moreLikeThisSourceOf(preference: MoreLikeThisSourcePreference, traktConnected: Boolean): MoreLikeThisSource =
    if (preference == MoreLikeThisSourcePreference.TRAKT && traktConnected) MoreLikeThisSource.TRAKT else MoreLikeThisSource.TMDB

/** Where the details' "More like this" comes from now, by the profile's preference and Trakt connection. */
internal suspend fun currentMoreLikeThisSource(traktSettings: TraktSettingsDataStore, traktAuth: TraktAuthDataStore): MoreLikeThisSource =
    moreLikeThisSourceOf(traktSettings.moreLikeThisSource.first(), traktAuth.isEffectivelyAuthenticated().first())

/** The meta's IMDb id when the title is known by another id, such as a TMDB one. */
internal val Meta.imdbId: String?
    get() = id.takeIf { it.startsWith("tt") }
