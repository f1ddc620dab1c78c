/*
 * Hilt-created view model that reads the route arguments from the saved state and builds one
 * PlayerRuntimeController and one PostPlayRecommendationController around the injected stores and
 * services. It exposes their state flows to the screen. Most public methods pass straight to the
 * playback controller; the few that do more add a second step, such as showing the controls,
 * remembering a subtitle language or storing an audio delay per output. The controller's _uiState
 * is shared: this class reads it for the preview thumbnail lookup and writes issueReportMessage
 * into it. Playback starts in init only for a non-blank stream URL. Leaving or clearing the view
 * model publishes Watch Next, saves progress and releases the player.
 */
package com.sysalin.tv.ui.screens.player

import android.app.Activity
import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.exoplayer.ExoPlayer
import com.sysalin.tv.core.cloud.CloudLibraryPlaybackProgressStore
import com.sysalin.tv.core.cloud.CloudLibraryPlaybackSessionStore
import com.sysalin.tv.core.cloud.CloudLibraryRepository
import com.sysalin.tv.core.debrid.DirectDebridResolver
import com.sysalin.tv.core.debrid.DirectDebridStreamPreparer
import com.sysalin.tv.core.player.ExternalPlaybackTracker
import com.sysalin.tv.core.player.ScreensaverController
import com.sysalin.tv.core.player.SubtitleFileCache
import com.sysalin.tv.core.player.TrailerPlayerPool
import com.sysalin.tv.core.plugin.PluginManager
import com.sysalin.tv.core.recommendations.TvRecommendationManager
import com.sysalin.tv.core.stream.PrefetchSelectionSupplier
import com.sysalin.tv.core.streams.StreamBadgePresentation
import com.sysalin.tv.core.tmdb.TmdbMetadataService
import com.sysalin.tv.core.tmdb.TmdbService
import com.sysalin.tv.core.torrent.TorrentService
import com.sysalin.tv.core.torrent.TorrentSettings
import com.sysalin.tv.core.torrent.TorrentState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import com.sysalin.tv.core.tracking.TrackingScrobbleCoordinator
import com.sysalin.tv.data.local.AudioDelayRouteDataStore
import com.sysalin.tv.data.local.BingeGroupCacheDataStore
import com.sysalin.tv.data.local.DebridSettingsDataStore
import com.sysalin.tv.data.local.DeviceLocalPlayerPreferences
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.data.local.MDBListSettingsDataStore
import com.sysalin.tv.data.local.ObrelioCredentialsStore
import com.sysalin.tv.data.local.PlayerSettingsDataStore
import com.sysalin.tv.data.local.StreamBadgeSettingsDataStore
import com.sysalin.tv.data.local.StreamLinkCacheDataStore
import com.sysalin.tv.data.local.SubtitleStyleSettings
import com.sysalin.tv.data.local.ThemeDataStore
import com.sysalin.tv.data.local.TmdbSettingsDataStore
import com.sysalin.tv.data.local.TrackPreferenceDataStore
import com.sysalin.tv.data.local.TrailerSettingsDataStore
import com.sysalin.tv.data.local.TraktAuthDataStore
import com.sysalin.tv.data.local.TraktSettingsDataStore
import com.sysalin.tv.data.local.WatchedItemsPreferences
import com.sysalin.tv.data.local.WatchedSeriesStateHolder
import com.sysalin.tv.data.repository.MDBListRepository
import com.sysalin.tv.data.repository.MDBListWatchlistDataSource
import com.sysalin.tv.data.repository.ParentalGuideRepository
import com.sysalin.tv.data.repository.PlaybackIssueReportRepository
import com.sysalin.tv.data.repository.SkipIntroRepository
import com.sysalin.tv.data.repository.TraktEpisodeMappingService
import com.sysalin.tv.data.repository.TraktRelatedService
import com.sysalin.tv.data.simkl.SimklSyncRepository
import com.sysalin.tv.data.trailer.TrailerService
import com.sysalin.tv.domain.model.Stream
import com.sysalin.tv.domain.model.Subtitle
import com.sysalin.tv.domain.model.Video
import com.sysalin.tv.domain.repository.AddonRepository
import com.sysalin.tv.domain.repository.CatalogRepository
import com.sysalin.tv.domain.repository.MetaRepository
import com.sysalin.tv.domain.repository.StreamRepository
import com.sysalin.tv.domain.repository.SubtitleRepository
import com.sysalin.tv.domain.repository.WatchProgressRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import com.sysalin.tv.R
import kotlinx.coroutines.launch
import tv.obrelio.previews.android.ObrelioClient
import tv.obrelio.previews.android.ObrelioTrack
import okhttp3.OkHttpClient

/**
 * Several dependencies only go into the two controllers built below. The audio route store, the
 * issue report repository, the recommendation manager, the credentials store and the HTTP client
 * are used directly by this class.
 */
@HiltViewModel
class PlayerViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val watchProgressRepository: WatchProgressRepository,
    private val metaRepository: MetaRepository,
    private val streamRepository: StreamRepository,
    private val addonRepository: AddonRepository,
    private val catalogRepository: CatalogRepository,
    private val pluginManager: PluginManager,
    private val subtitleRepository: SubtitleRepository,
    private val parentalGuideRepository: ParentalGuideRepository,
    private val trackingScrobbleCoordinator: TrackingScrobbleCoordinator,
    private val traktEpisodeMappingService: TraktEpisodeMappingService,
    private val skipIntroRepository: SkipIntroRepository,
    private val playerSettingsDataStore: PlayerSettingsDataStore,
    private val deviceLocalPlayerPreferences: DeviceLocalPlayerPreferences,
    private val streamLinkCacheDataStore: StreamLinkCacheDataStore,
    private val streamBadgeSettingsDataStore: StreamBadgeSettingsDataStore,
    private val bingeGroupCacheDataStore: BingeGroupCacheDataStore,
    private val layoutPreferenceDataStore: LayoutPreferenceDataStore,
    private val watchedItemsPreferences: WatchedItemsPreferences,
    private val watchedSeriesStateHolder: WatchedSeriesStateHolder,
    private val trackPreferenceDataStore: TrackPreferenceDataStore,
    private val audioDelayRouteDataStore: AudioDelayRouteDataStore,
    private val torrentService: TorrentService,
    private val torrentSettings: TorrentSettings,
    private val tmdbService: TmdbService,
    private val tmdbMetadataService: TmdbMetadataService,
    private val tmdbSettingsDataStore: TmdbSettingsDataStore,
    private val mdbListRepository: MDBListRepository,
    private val mdbListSettingsDataStore: MDBListSettingsDataStore,
    private val mdbListWatchlistDataSource: MDBListWatchlistDataSource,
    private val simklSyncRepository: SimklSyncRepository,
    private val trailerPlayerPool: TrailerPlayerPool,
    private val trailerService: TrailerService,
    private val trailerSettingsDataStore: TrailerSettingsDataStore,
    private val traktRelatedService: TraktRelatedService,
    private val traktAuthDataStore: TraktAuthDataStore,
    private val traktSettingsDataStore: TraktSettingsDataStore,
    private val directDebridResolver: DirectDebridResolver,
    private val directDebridStreamPreparer: DirectDebridStreamPreparer,
    private val cloudLibraryRepository: CloudLibraryRepository,
    private val cloudPlaybackProgressStore: CloudLibraryPlaybackProgressStore,
    private val cloudPlaybackSessionStore: CloudLibraryPlaybackSessionStore,
    private val streamBadgePresentation: StreamBadgePresentation,
    private val debridSettingsDataStore: DebridSettingsDataStore,
    private val playbackIssueReportRepository: PlaybackIssueReportRepository,
    private val externalPlaybackTracker: ExternalPlaybackTracker,
    private val subtitleFileCache: SubtitleFileCache,
    private val prefetchSelectionSupplier: PrefetchSelectionSupplier,
    private val screensaverController: ScreensaverController,
    private val tvRecommendationManager: TvRecommendationManager,
    private val themeDataStore: ThemeDataStore,
    private val obrelioCredentialsStore: ObrelioCredentialsStore,
    private val okHttpClient: OkHttpClient,
    private val savedStateHandle: SavedStateHandle,
) : ViewModel() {
    // Read once at construction. streamUrl decides in init whether playback starts, and contentId
    // feeds the preview thumbnail lookup.
    private val args = PlayerRouteArgs.from(savedStateHandle)

    // The controller runs its jobs on viewModelScope, so they end with the view model. Its
    // persistenceScope is separate and runs one task at a time on IO, which lets publishWatchNext
    // and the last progress write run after viewModelScope is cancelled. The cloud playback
    // context is looked up by the stream URL and set here, before init calls start().
    private val controller = PlayerRuntimeController(
        context = context,
        scope = viewModelScope,
        args = args,
        watchProgressRepository = watchProgressRepository,
        metaRepository = metaRepository,
        streamRepository = streamRepository,
        addonRepository = addonRepository,
        subtitleRepository = subtitleRepository,
        skipIntroRepository = skipIntroRepository,
        playerSettingsDataStore = playerSettingsDataStore,
        tmdbService = tmdbService,
        cloudLibraryRepository = cloudLibraryRepository,
        screensaverController = screensaverController,
        deviceLocalPlayerPreferences = deviceLocalPlayerPreferences,
        parentalGuideRepository = parentalGuideRepository,
        // Progress writes outlive the view model: the last one is made as it is cleared.
        persistenceScope = CoroutineScope(SupervisorJob() + Dispatchers.IO.limitedParallelism(1)),
        trackingScrobbleCoordinator = trackingScrobbleCoordinator,
        directDebridResolver = directDebridResolver,
        directDebridStreamPreparer = directDebridStreamPreparer,
        torrentService = torrentService,
        torrentSettings = torrentSettings,
        streamBadgeSettingsDataStore = streamBadgeSettingsDataStore,
        streamBadgePresentation = streamBadgePresentation,
        prefetchSelectionSupplier = prefetchSelectionSupplier,
        streamLinkCacheDataStore = streamLinkCacheDataStore,
        trackPreferenceDataStore = trackPreferenceDataStore,
        subtitleFileCache = subtitleFileCache,
        bingeGroupCacheDataStore = bingeGroupCacheDataStore,
        cloudPlaybackProgressStore = cloudPlaybackProgressStore,
        tmdbMetadataService = tmdbMetadataService,
        tmdbSettingsDataStore = tmdbSettingsDataStore
    ).also { it.cloudPlaybackContext = cloudPlaybackSessionStore.contextFor(args.streamUrl) }

    /** The "what next" suggestions near and at the end, as the post-play setting says. */
    private val postPlay = PostPlayRecommendationController(
        playbackController = controller,
        scope = viewModelScope,
        catalogRepository = catalogRepository,
        metaRepository = metaRepository,
        trailerService = trailerService,
        playerSettingsDataStore = playerSettingsDataStore,
        trailerSettingsDataStore = trailerSettingsDataStore,
        watchedItemsPreferences = watchedItemsPreferences,
        watchedSeriesStateHolder = watchedSeriesStateHolder,
        mdbListRepository = mdbListRepository,
        mdbListSettingsDataStore = mdbListSettingsDataStore,
        traktRelatedService = traktRelatedService,
        traktAuthDataStore = traktAuthDataStore,
        traktSettingsDataStore = traktSettingsDataStore
    )

    // This is a read-only view of the controller's mutable _uiState. The screen sees the same flow
    // that reportPlaybackIssue and the thumbnail lookup use.
    val uiState: StateFlow<PlayerUiState> = controller._uiState.asStateFlow()
    // Post-play suggestions come from postPlay's own flow, not from uiState.
    val postPlayUiState: StateFlow<PostPlayRecommendationUiState> = postPlay.uiState
    // Position, length and buffered position come in a flow of their own, apart from uiState.
    val playbackTimeline: StateFlow<PlaybackTimelineState> = controller.playbackTimeline

    /** The ExoPlayer the screen shows; it changes when the stream is opened again. */
    val player: StateFlow<ExoPlayer?> = controller.player

    // It is set to null before each lookup, so the thumbnails of the previous episode are not
    // shown while the next one loads.
    private val _obrelioTrack = MutableStateFlow<ObrelioTrack?>(null)

    /**
     * The seek bar's preview thumbnails: the title's track from the Obrelio preview service, with
     * the key of [obrelioCredentialsStore] (none without a key or an IMDb id).
     */
    val obrelioTrack: StateFlow<ObrelioTrack?> = _obrelioTrack.asStateFlow()

    init {
        // With a blank URL, neither controller is started and nothing plays. The other jobs below
        // still run.
        if (args.streamUrl.isNotBlank()) {
            controller.start()
            postPlay.start()
        }
        // The collection lasts as long as the view model, so a change to the layout setting
        // reaches the controller while the player is open.
        viewModelScope.launch { layoutPreferenceDataStore.blurUnwatchedEpisodes.collect { controller.applyBlurUnwatchedEpisodes(it) } }
        // The audio delay last set for this audio output, when the setting keeps one per output.
        viewModelScope.launch {
            // The setting and the stored delay are read once, when the view model starts, for the
            // audio route current at that moment.
            if (playerSettingsDataStore.playerSettings.first().rememberAudioDelayPerDevice) {
                controller.setAudioDelay(audioDelayRouteDataStore.delayMs(currentAudioRouteKey(context)))
            }
        }
        // The thumbnails of the episode playing: looked up again when the player moves to another.
        args.contentId?.substringBefore(':')?.takeIf { it.startsWith("tt") }?.let { imdbId ->
            viewModelScope.launch {
                // The key is read once, and every later lookup reuses it.
                val key = obrelioCredentialsStore.apiKey.first()
                // distinctUntilChanged lets through only a change of season or episode, so other
                // UI updates start no new lookup. collectLatest cancels a lookup still running
                // when the episode changes again. For example, contentId "tt123:1:2" gives imdbId
                // "tt123", and season and episode come from the UI state, which are null for a
                // film.
                controller._uiState.map { it.currentSeason to it.currentEpisode }.distinctUntilChanged().collectLatest { (season, episode) ->
                    _obrelioTrack.value = null
                    // Any failure of the lookup leaves the value null, so that episode shows no
                    // thumbnails.
                    _obrelioTrack.value = runCatching { ObrelioClient(okHttpClient).loadTrack(key, imdbId, season, episode) }.getOrNull()
                }
            }
        }
    }

    // Passing null, as onCleared does, drops the controller's reference to the activity.
    fun attachHostActivity(activity: Activity?) = controller.attachHostActivity(activity)

    fun onHostStarted() = controller.onHostStarted()

    fun onHostStopped() = controller.onHostStopped()

    fun togglePlayback() = controller.togglePlayback()

    fun play() = controller.play()

    fun pause() = controller.pause()

    // A relative seek also brings up the controls; seekTo does not.
    fun seekBy(deltaMs: Long) {
        controller.seekBy(deltaMs)
        controller.showControls()
    }

    fun seekTo(positionMs: Long) = controller.seekTo(positionMs)

    fun previewSeek(deltaMs: Long) = controller.previewSeek(deltaMs)

    fun commitPreviewSeek() = controller.commitPreviewSeek()

    fun cancelPreviewSeek() = controller.cancelPreviewSeek()

    fun showControls() = controller.showControls()

    fun hideControls() = controller.hideControls()

    fun dismissPauseOverlay() = controller.cancelPauseOverlay()

    fun openPanel(panel: PlayerPanel) = controller.openPanel(panel)

    fun closePanel() = controller.closePanel()

    // index is the PlayerTrack.index of a track in the audio list, counted from 0 within its kind.
    // Subtitle tracks are counted the same way.
    fun selectAudioTrack(index: Int) = controller.selectAudioTrack(index)

    fun selectSubtitleTrack(index: Int) = controller.selectSubtitleTrack(index)

    // Besides selecting the add-on subtitle, this stores its lang as the remembered subtitle
    // language. selectSubtitleTrack does not do that here.
    fun selectAddonSubtitle(subtitle: Subtitle) {
        controller.selectAddonSubtitle(subtitle)
        controller.rememberTrackLanguage(subtitle = subtitle.lang)
    }

    fun disableSubtitles() = controller.disableSubtitles()

    fun setPlaybackSpeed(speed: Float) = controller.setPlaybackSpeed(speed)

    fun cycleAspectMode() = controller.cycleAspectMode()

    // null clears the add-on filter, here and in selectEpisodeAddonFilter.
    fun selectSourceAddonFilter(addonName: String?) = controller.selectSourceAddonFilter(addonName)

    fun selectSource(stream: Stream) = controller.selectSource(stream)

    fun selectEpisode(video: Video) = controller.selectEpisode(video)

    fun clearSelectedEpisode() = controller.clearSelectedEpisode()

    fun selectEpisodeAddonFilter(addonName: String?) = controller.selectEpisodeAddonFilter(addonName)

    fun playEpisodeStream(stream: Stream) = controller.playEpisodeStream(stream)

    fun skipActiveSegment() = controller.skipActiveSegment()

    // A press here always passes auto = false to the controller.
    fun playNextEpisode() = controller.playNextEpisode(auto = false)

    fun dismissNextEpisodePrompt() = controller.dismissNextEpisodePrompt()

    fun confirmStillWatching() = controller.confirmStillWatching()

    fun retryAfterError() = controller.retryAfterError()

    /** The torrent engine's state, for the P2P stats overlay, and whether the torrent settings hide that overlay. */
    val torrentState: StateFlow<TorrentState> get() = torrentService.state
    // Each collector gets the current hideTorrentStats value and then every later change of the
    // torrent settings.
    val torrentStatsHidden: Flow<Boolean> = torrentSettings.settings.map { it.hideTorrentStats }

    fun setSubtitleDelay(delayMs: Long) = controller.setSubtitleDelay(delayMs)

    /** Audio heard [delayMs] later than the picture; kept for the audio output playing when the setting says so. */
    fun setAudioDelay(delayMs: Long) {
        // The delay is applied to playback at once. Storing it runs afterwards in a coroutine,
        // only when rememberAudioDelayPerDevice is on, and is keyed by the current audio route,
        // which is the key init reads back on the next start.
        controller.setAudioDelay(delayMs)
        viewModelScope.launch {
            if (playerSettingsDataStore.playerSettings.first().rememberAudioDelayPerDevice) {
                audioDelayRouteDataStore.setDelayMs(currentAudioRouteKey(context), delayMs)
            }
        }
    }

    fun updateSubtitleStyle(style: SubtitleStyleSettings) = controller.updateSubtitleStyle(style)

    fun dismissParentalGuide() = controller.dismissParentalGuide()

    // Each call builds a fresh snapshot through the PlayerStats extension.
    internal fun statsSections(): List<StatsSection> = controller.statsSections()

    /** Sends a report of this playback (its last error and diagnostics) to the reports server. */
    fun reportPlaybackIssue() {
        // The report is built before the coroutine starts, so it holds the state at the moment of
        // the request.
        val report = controller.buildPlaybackIssueReport(reason = "user_report")
        viewModelScope.launch {
            // submit gives null when the report was not sent, which selects the failure message;
            // otherwise the returned id is put into the sent message.
            val id = playbackIssueReportRepository.submit(report)
            val message = if (id != null) context.getString(R.string.player_report_sent, id) else context.getString(R.string.player_report_failed)
            // The result reaches the screen through the shared UI state, as issueReportMessage.
            controller._uiState.update { it.copy(issueReportMessage = message) }
        }
    }

    fun dismissPostPlay() = postPlay.dismiss()

    fun stopPostPlayTrailer() = postPlay.stopTrailer()

    /** Leaving the player: the position is stored (and put on the launcher's Watch Next row) and playback stops. */
    fun onExit() {
        // publishWatchNext runs first, so currentWatchProgress is read before releasePlayer.
        publishWatchNext()
        releasePlayer(controller, saveProgress = true)
    }

    private fun publishWatchNext() {
        // With no progress, nothing is published.
        val progress = controller.currentWatchProgress() ?: return
        // This is launched on persistenceScope rather than viewModelScope, so clearing the view
        // model does not cancel the update.
        controller.persistenceScope.launch { tvRecommendationManager.updateWatchNext(progress) }
    }

    // Publishes Watch Next only while a player exists, saves progress and releases the player,
    // stops the torrent engine, cancels the controller's jobs and drops the activity reference.
    override fun onCleared() {
        // Without a player, nothing is published.
        if (controller._exoPlayer != null) publishWatchNext()
        releasePlayer(controller, saveProgress = true)
        // The torrent engine is stopped here, when the view model is cleared, and not in onExit.
        torrentService.stop()
        controller.cancelAllJobs()
        // This drops the activity reference, so the view model holds none after it is cleared.
        controller.attachHostActivity(null)
    }
}
