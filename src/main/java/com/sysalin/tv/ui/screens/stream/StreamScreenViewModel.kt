package com.sysalin.tv.ui.screens.stream

import android.content.Context

import androidx.lifecycle.viewModelScope
import android.widget.Toast
import com.sysalin.tv.core.debrid.DebridException
import com.sysalin.tv.core.debrid.DebridTarget
import com.sysalin.tv.core.player.ExternalPlaybackMetadata
import com.sysalin.tv.core.player.SubtitleInput
import com.sysalin.tv.core.torrent.TorrentState
import com.sysalin.tv.data.local.PlayerPreference
import com.sysalin.tv.data.local.PlayerSettings
import com.sysalin.tv.domain.model.DebridStreamPreferences
import com.sysalin.tv.domain.model.StreamBadge
import com.sysalin.tv.ui.screens.player.PlayerPlaybackNetworking
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import okhttp3.Request
import com.sysalin.tv.R
import com.sysalin.tv.core.network.NetworkResult
import com.sysalin.tv.data.repository.servesResource
import com.sysalin.tv.domain.model.AddonStreams
import com.sysalin.tv.domain.model.enabledAddons
import com.sysalin.tv.ui.components.SourceChipStatus
import com.sysalin.tv.domain.model.Stream
import com.sysalin.tv.domain.model.StreamDebridCacheState
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.sysalin.tv.core.debrid.DebridStreamPresentation
import com.sysalin.tv.core.debrid.DirectDebridResolver
import com.sysalin.tv.core.debrid.DirectDebridStreamPreparer
import com.sysalin.tv.core.player.AutoPlaySelection
import com.sysalin.tv.core.player.ExternalPlaybackTracker
import com.sysalin.tv.core.player.StreamAutoPlayPolicy
import com.sysalin.tv.core.player.StreamAutoPlaySelector
import com.sysalin.tv.core.stream.StreamPrefetchCache
import com.sysalin.tv.core.player.SubtitleFileCache
import com.sysalin.tv.core.plugin.PluginManager
import com.sysalin.tv.core.streams.StreamBadgePresentation
import com.sysalin.tv.core.torrent.TorrentService
import com.sysalin.tv.core.torrent.TorrentSettings
import com.sysalin.tv.core.tracking.TrackingScrobbleCoordinator
import com.sysalin.tv.data.local.BingeGroupCacheDataStore
import com.sysalin.tv.data.local.DebridSettingsDataStore
import com.sysalin.tv.data.local.PlayerSettingsDataStore
import com.sysalin.tv.data.local.StreamBadgeSettingsDataStore
import com.sysalin.tv.data.local.StreamLinkCacheDataStore
import com.sysalin.tv.domain.repository.AddonRepository
import com.sysalin.tv.domain.repository.MetaRepository
import com.sysalin.tv.domain.repository.StreamRepository
import com.sysalin.tv.domain.repository.SubtitleRepository
import com.sysalin.tv.domain.repository.WatchProgressRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

private const val TAG = "StreamScreenViewModel"

private const val DIRECT_AUTOPLAY_HARD_TIMEOUT_MS = 95_000L

/**
 * Key order: info hash with file index, then URL, then resolve filename or hash, then a
 * name/title/description hash. The addon name prefix keeps equal sources from different addons
 * apart.
 */
private fun Stream.badgeMergeKey(): String {
    infoHash?.let {
        // Lowercased so hashes differing only in letter case merge.
        return "$addonName|${it.lowercase()}:${fileIdx ?: ""}"
    }
    url?.let { return "$addonName|$it" }
    clientResolve?.let { resolve ->
        val target = resolve.stream?.raw?.filename ?: resolve.infoHash
        if (target != null) return "$addonName|$target"
    }
    return "$addonName|$name:$title:${description.hashCode()}"
}

/** A stream with no URL of its own that a debrid service opens: a debrid stream, or a torrent a service holds cached. */
internal fun Stream.isReadyForDebridPreparation(): Boolean {
    // A stream that already has a playable URL needs no debrid preparation
    if (streamUrl != null) return false
    if (isDirectDebrid) return true
    if (!needsLocalDebridResolve()) return false
    return debridCacheStatus?.state == StreamDebridCacheState.CACHED
}

/** A debrid stream instant playback resolved ahead: its link is ready to play. */
internal fun Stream.isPreparedDebridStream(): Boolean =
    streamUrl != null && (isDirectDebrid || (isTorrent && debridCacheStatus?.state == StreamDebridCacheState.CACHED))

internal fun formatSpeed(context: Context, bytesPerSec: Long): String = when {
    // Example: 1,572,864 B/s formats as "1.5" MB/s, and 1,500 B/s as "1" KB/s.
    bytesPerSec >= 1024 * 1024L -> context.getString(
        R.string.unit_speed_mb_s,
        String.format("%.1f", bytesPerSec / (1024.0 * 1024.0))
    )
    bytesPerSec >= 1_024L -> context.getString(
        R.string.unit_speed_kb_s,
        String.format("%.0f", bytesPerSec / 1_024.0)
    )
    else -> context.getString(R.string.unit_speed_b_s, bytesPerSec)
}

internal fun formatMB(context: Context, bytes: Long): String =
    context.getString(R.string.unit_size_mb, String.format("%.1f", bytes / (1024.0 * 1024.0)))

@HiltViewModel
class StreamScreenViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    internal val streamRepository: StreamRepository,
    private val addonRepository: AddonRepository,
    private val pluginManager: PluginManager,
    private val metaRepository: MetaRepository,
    private val playerSettingsDataStore: PlayerSettingsDataStore,
    private val streamLinkCacheDataStore: StreamLinkCacheDataStore,
    private val streamBadgePresentation: StreamBadgePresentation,
    private val streamBadgeSettingsDataStore: StreamBadgeSettingsDataStore,
    private val bingeGroupCacheDataStore: BingeGroupCacheDataStore,
    private val torrentSettings: TorrentSettings,
    private val watchProgressRepository: WatchProgressRepository,
    private val trackingScrobbleCoordinator: TrackingScrobbleCoordinator,
    private val directDebridResolver: DirectDebridResolver,
    internal val directDebridStreamPreparer: DirectDebridStreamPreparer,
    private val debridStreamPresentation: DebridStreamPresentation,
    private val debridSettingsDataStore: DebridSettingsDataStore,
    internal val externalPlaybackTracker: ExternalPlaybackTracker,
    private val subtitleRepository: SubtitleRepository,
    private val subtitleFileCache: SubtitleFileCache,
    private val torrentService: TorrentService,
    private val savedStateHandle: SavedStateHandle,
) : ViewModel() {
    internal val _uiState = MutableStateFlow(StreamScreenUiState())
    val uiState: StateFlow<StreamScreenUiState> = _uiState.asStateFlow()

    internal val videoId: String = checkNotNull(savedStateHandle.get<String>("videoId"))
    internal val contentType: String = checkNotNull(savedStateHandle.get<String>("contentType"))
    internal val season: Int? = savedStateHandle.get<String>("season")?.toIntOrNull()
    internal val episode: Int? = savedStateHandle.get<String>("episode")?.toIntOrNull()

    /** Opened to play at once (a launcher's or the next episode's): auto-play picks with its overlay over the list. */
    private val isDirectLaunch = savedStateHandle.get<String>("isDirectLaunch")?.toBoolean() == true

    val contentInfo: StreamContentInfo = StreamContentInfo(
        videoId = videoId,
        contentType = contentType,
        title = savedStateHandle.get<String>("displayName")
            ?: savedStateHandle.get<String>("contentName")
            ?: savedStateHandle.get<String>("title")
            ?: "",
        poster = savedStateHandle.get<String>("poster"),
        backdrop = savedStateHandle.get<String>("backdrop"),
        logo = savedStateHandle.get<String>("logo"),
        season = season,
        episode = episode,
        episodeTitle = savedStateHandle.get<String>("episodeTitle"),
        year = savedStateHandle.get<String>("year"),
        contentId = savedStateHandle.get<String>("contentId")
            ?: savedStateHandle.get<String>("parentMetaId")
            ?: videoId,
        isSeries = savedStateHandle.get<String>("isSeries")?.toBoolean() == true || season != null
    )

    private var loadJob: Job? = null

    /** Auto-play opened a stream (or gave up) on this screen; refreshes do not auto-play again. */
    internal var autoPlayHandledForSession = false

    /** The direct auto-play (see [isDirectLaunch]) still runs for this screen. */
    internal var directAutoPlayFlowEnabledForSession = false

    /** The debrid settings' stream preferences, kept current for auto-play's pick. */
    internal var latestDebridStreamPreferences: DebridStreamPreferences? = null

    /** The badge rules' badges of each stream seen, by [badgeMergeKey]; emptied when the rules change. */
    private val ruleBadges = ConcurrentHashMap<String, List<StreamBadge>>()

    init {
        viewModelScope.launch { debridSettingsDataStore.settings.collect(DebridPreferencesCollector(this@StreamScreenViewModel)) }
        viewModelScope.launch {
            streamBadgeSettingsDataStore.settings.collect { settings ->
                ruleBadges.clear()
                _uiState.update { it.copy(badgeSettings = settings) }
            }
        }
        loadStreams()
        loadMissingArtwork()
        // The external player's auto-next overlay shows the direct auto-play's status.
        viewModelScope.launch {
            val update = AutoNextOverlayStatusCollector(this@StreamScreenViewModel)
            DirectAutoPlayMessageFlow(uiState).distinctUntilChanged().collect { update(it) }
        }
    }

    fun onEvent(event: StreamScreenEvent) {
        when (event) {
            is StreamScreenEvent.OnAddonFilterSelected -> _uiState.update { state ->
                state.copy(
                    selectedAddonFilter = event.addonName,
                    filteredStreams = streamsForAddonFilter(state.allStreams, event.addonName)
                )
            }
            StreamScreenEvent.OnRefresh -> loadStreams(forceRefresh = true)
            StreamScreenEvent.OnAutoPlayConsumed -> {
                autoPlayHandledForSession = true
                directAutoPlayFlowEnabledForSession = false
                _uiState.update { it.copy(autoSelectStream = null, autoPlayStream = null, showDirectAutoPlayOverlay = false, isDirectAutoPlayPending = false) }
            }
        }
    }

    /**
     * A route without a logo or a backdrop takes them (and a missing poster) from the title's meta,
     * from the first add-on that has it.
     */
    private fun loadMissingArtwork() {
        if (contentInfo.logo != null && contentInfo.backdrop != null) return
        viewModelScope.launch {
            val settled = MissingMetaResultPredicate()
            val result = metaRepository.getMetaFromAllAddons(contentType, contentInfo.contentId).first { settled(it) }
            val meta = (result as? NetworkResult.Success)?.data ?: return@launch
            val info = contentInfo.copy(
                poster = contentInfo.poster ?: meta.poster,
                backdrop = contentInfo.backdrop ?: meta.background,
                logo = contentInfo.logo ?: meta.logo
            )
            _uiState.update { it.copy(contentInfo = info) }
        }
    }

    /** The P2P switch of the torrent settings, and the player the Playback settings choose. */
    internal fun p2pEnabledFlow(): Flow<Boolean> = P2pEnabledFlow(torrentSettings.settings)

    internal fun playerPreferenceFlow(): Flow<PlayerPreference> = PlayerPreferenceFlow(playerSettingsDataStore.playerSettings)

    /** The user allowed P2P playback (the consent asked before a first torrent). */
    internal suspend fun enableP2p() = torrentSettings.setP2pEnabled(true)

    /**
     * Asks every enabled stream add-on, in the installed order; each answer fills its chip and the
     * list. Add-ons still unanswered once all are done get an error chip.
     */
    private fun loadStreams(forceRefresh: Boolean = false) {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            val addonOrder = addonRepository.getInstalledAddons().first().enabledAddons()
                .filter { it.servesResource("stream", contentType, videoId) }
                .map { it.displayName }
            _uiState.update {
                it.copy(
                    isLoading = true,
                    error = null,
                    orderedAddonNames = addonOrder,
                    addonChipStatuses = addonOrder.associateWith { SourceChipStatus.LOADING }
                )
            }
            // Auto-play (when on and not done yet on this screen) picks from the answers as they
            // come; once the timeout passes, or every add-on answered, it takes what is there.
            val settings = playerSettingsDataStore.playerSettings.first()
            // The link this video played from last (when the settings reuse it), or with eager-ready
            // the pick prefetched for it, plays at once; the list still loads behind it.
            if (!forceRefresh && !autoPlayHandledForSession) reusableStream(settings)?.let { stream ->
                autoPlayHandledForSession = true
                _uiState.update { it.copy(autoSelectStream = stream) }
            }
            val bingeGroup = if (settings.streamAutoPlayReuseBingeGroup) bingeGroupCacheDataStore.get(contentInfo.contentId) else null
            val autoPlayInputs = autoPlayInputs(settings, bingeGroup)
            directAutoPlayFlowEnabledForSession = autoPlayInputs.enabled && isDirectLaunch
            _uiState.update { it.copy(isDirectAutoPlayPending = directAutoPlayFlowEnabledForSession, showDirectAutoPlayOverlay = directAutoPlayFlowEnabledForSession) }
            val isUnlimitedTimeout = settings.streamAutoPlayTimeoutSeconds <= 0
            val lastData = Ref.ObjectRef<List<AddonStreams>>()
            val resolvedAutoPlayTarget = Ref.BooleanRef()
            val timeoutElapsed = Ref.BooleanRef()
            val timeoutJob = if (autoPlayInputs.enabled && (!isUnlimitedTimeout || directAutoPlayFlowEnabledForSession)) {
                launch {
                    // An unlimited wait still ends for the direct auto-play, at its hard timeout.
                    delay(if (isUnlimitedTimeout) DIRECT_AUTOPLAY_HARD_TIMEOUT_MS else settings.streamAutoPlayTimeoutSeconds * 1000L)
                    timeoutElapsed.element = true
                    lastData.data()?.let { applySuccess(it, addonOrder, this@StreamScreenViewModel, resolvedAutoPlayTarget, autoPlayInputs, timeoutReached = true) }
                }
            } else {
                null
            }
            streamRepository.getStreamsFromAllAddons(contentType, videoId, season, episode)
                .map(::withRuleBadges)
                .map { debridStreamPresentation.present(it, context) }
                .collect(
                    StreamLoadInnerCollector(
                        lastSuccessData = lastData,
                        autoSelectTriggered = Ref.BooleanRef(),
                        resolvedAutoPlayTarget = resolvedAutoPlayTarget,
                        viewModel = this@StreamScreenViewModel,
                        timeoutElapsed = timeoutElapsed,
                        isUnlimitedTimeout = isUnlimitedTimeout,
                        directFlowActive = directAutoPlayFlowEnabledForSession,
                        persistedBingeGroup = bingeGroup,
                        installedAddonOrder = addonOrder,
                        autoPlayInputs = autoPlayInputs,
                        debridPreparationLaunched = Ref.BooleanRef(),
                        playerSettings = settings,
                        forceRefresh = forceRefresh
                    )
                )
            timeoutJob?.cancel()
            markRemainingSourceChipsAsError()
            // Every add-on answered: auto-play takes the best stream there is (the list as shown stays).
            if (autoPlayInputs.enabled && !resolvedAutoPlayTarget.element) {
                lastData.data()?.let { applySuccess(it, addonOrder, this@StreamScreenViewModel, resolvedAutoPlayTarget, autoPlayInputs, timeoutReached = true) }
            }
            // With every answer in and nothing to pick, the direct auto-play gives way to the list.
            val picked = _uiState.value.let { it.autoSelectStream ?: it.autoPlayStream } != null
            if (!picked) directAutoPlayFlowEnabledForSession = false
            _uiState.update { it.copy(isLoading = false, isDirectAutoPlayPending = false, showDirectAutoPlayOverlay = it.showDirectAutoPlayOverlay && picked) }
        }
    }

    /** The link kept for this video, else (with eager-ready and auto-play on) the pick prefetched for it. */
    private suspend fun reusableStream(settings: PlayerSettings): Stream? {
        val key = "$contentType:$videoId"
        if (settings.streamReuseLastLinkEnabled) {
            streamLinkCacheDataStore.get(key, settings.streamReuseLastLinkCacheHours * 3_600_000L)?.let { return it }
        }
        if (!settings.streamAutoPlayEagerReadyEnabled || !StreamAutoPlayPolicy.isEffectivelyEnabled(settings)) return null
        return StreamPrefetchCache.selections[key]?.let { it.stream.copy(url = it.url) }
    }

    private fun autoPlayInputs(settings: PlayerSettings, bingeGroup: String?): AutoPlaySelection.Inputs =
        AutoPlaySelection.Inputs.from(settings, bingeGroup).let { if (autoPlayHandledForSession) it.copy(enabled = false) else it }

    /**
     * Back from a playback: the add-ons are asked again without a spinner (a debrid link prepared
     * before may have expired), keeping the list shown and auto-play done.
     */
    internal fun reloadAfterPlayback() {
        if (loadJob?.isActive == true) return
        loadJob = viewModelScope.launch {
            val addonOrder = _uiState.value.orderedAddonNames
            val inputs = autoPlayInputs(playerSettingsDataStore.playerSettings.first(), null)
            loadStreamsFromAllAddons(addonOrder, Ref.BooleanRef().apply { element = true }, inputs)
        }
    }

    private fun Ref.ObjectRef<List<AddonStreams>>.data(): List<AddonStreams>? = element

    private fun withRuleBadges(result: NetworkResult<List<AddonStreams>>): NetworkResult<List<AddonStreams>> {
        val rules = _uiState.value.badgeSettings.rules
        if (result !is NetworkResult.Success || rules.isEmpty()) return result
        return NetworkResult.Success(result.data.map { group ->
            group.copy(streams = group.streams.map { stream ->
                stream.copy(badges = ruleBadges.getOrPut(stream.badgeMergeKey()) { streamBadgePresentation.badgesFor(stream, rules) })
            })
        })
    }

    internal fun markRemainingSourceChipsAsError() {
        _uiState.update { state ->
            state.copy(
                addonChipStatuses = state.addonChipStatuses.mapValues { (_, status) ->
                    if (status == SourceChipStatus.LOADING) SourceChipStatus.ERROR else status
                }
            )
        }
    }

    /**
     * The URL and headers to play [stream] with: its own URL, a debrid link for a debrid stream
     * (cached, or one its add-on leaves to the user's service), or the torrent's magnet for the
     * torrent engine. Null, with the reason shown, for a stream the app cannot open (a YouTube id
     * or an outside link) or a debrid stream that did not resolve.
     */
    internal suspend fun resolveStreamForPlayback(stream: Stream): StreamPlaybackInfo? {
        val url = try {
            directDebridResolver.resolveForPlayback(
                stream, season, episode,
                onStale = { toast(context.getString(R.string.debrid_stale_stream)) },
                onResolving = { _uiState.update { it.copy(directAutoPlayMessage = context.getString(R.string.debrid_resolving_stream), directAutoPlayProgress = null) } },
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            toast(context.getString((e as? DebridException)?.messageRes ?: R.string.debrid_resolution_failed))
            return null
        } finally {
            _uiState.update { it.copy(directAutoPlayMessage = null) }
        }
        // The stream's own URL goes with its headers; a debrid link needs none.
        if (url != null) return StreamPlaybackInfo(url = url, headers = if (url == stream.streamUrl) stream.behaviorHints?.proxyHeaders.orEmpty() else emptyMap(), stream = stream)
        val target = DebridTarget.of(stream, season, episode)
        if (target != null) return StreamPlaybackInfo(url = target.magnet, headers = emptyMap(), stream = stream)
        toast(context.getString(R.string.streams_unplayable))
        return null
    }

    /**
     * Starts the torrent of [info] on the torrent engine and waits while it preloads (its stats
     * shown as the direct auto-play's status); [info] with the engine's URL, or null with the
     * engine's failure shown.
     */
    internal suspend fun prepareTorrentPlayback(info: StreamPlaybackInfo): StreamPlaybackInfo? {
        val target = DebridTarget.of(info.stream, season, episode) ?: return null
        val torrentPreferences = torrentSettings.settings.first()
        val statsHidden = torrentPreferences.hideTorrentStats
        return try {
            coroutineScope {
                val torrent = torrentService.startStream(target.infoHash, target.fileIdx, target.filename ?: contentInfo.title, torrentPreferences.enableUpload)
                val first = torrentService.state.first { it is TorrentState.Streaming || it is TorrentState.Error }
                val preloadCompleted = CompletableDeferred<Unit>()
                val preloadTarget = (first as? TorrentState.Streaming)?.preloadSize?.coerceAtLeast(1L) ?: 1L
                val update = TorrentStatsUpdater(this@StreamScreenViewModel, statsHidden, context, preloadTarget, preloadCompleted)
                val statsJob = launch { torrentService.state.collect { update(it) } }
                val preloadCall = PlayerPlaybackNetworking.playbackHttpClient.newCall(Request.Builder().url(torrent.preloadUrl).build())
                val drainJob = launch(Dispatchers.IO) { PreloadBodyDrainer(preloadCall).drain(this) }
                try {
                    PreloadAwaiter(preloadCompleted)(this)
                } finally {
                    statsJob.cancel()
                    drainJob.cancel()
                    preloadCall.cancel()
                }
                info.copy(url = torrent.playUrl)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            torrentService.stop()
            toast(e.message ?: context.getString(R.string.torrent_error_add_failed))
            null
        } finally {
            _uiState.update { it.copy(directAutoPlayMessage = null, directAutoPlayProgress = null) }
        }
    }

    /** Hands [info] to an external player app, with the title's subtitles when the settings forward them. */
    internal suspend fun launchExternalPlayer(activityContext: Context, info: StreamPlaybackInfo, startFromBeginning: Boolean) {
        val subtitles = runCatching { subtitleRepository.getSubtitles(contentType, videoId) }.getOrDefault(emptyList())
            .map { SubtitleInput(url = it.url, name = it.lang) }
        val launched = externalPlaybackTracker.launchPlayer(
            context = activityContext,
            url = info.url,
            title = contentInfo.title,
            headers = info.headers,
            metadata = ExternalPlaybackMetadata(contentInfo.contentId, contentType, videoId, season, episode, contentInfo.title),
            startFromBeginning = startFromBeginning,
            subtitles = subtitles
        )
        if (!launched) toast(context.getString(R.string.streams_unplayable))
    }

    private fun toast(message: String) = Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}

/**
 * Prepares the list's debrid streams ahead (instant playback) once per load, when some stream is
 * ready for it.
 */
internal fun launchDirectDebridPreparationIfNeeded(
    data: List<AddonStreams>,
    playerSettings: PlayerSettings,
    installedAddonOrder: List<String>,
    viewModel: StreamScreenViewModel,
    debridPreparationLaunched: Ref.BooleanRef
) {
    if (debridPreparationLaunched.element || data.none { group -> group.streams.any { it.isReadyForDebridPreparation() } }) return
    debridPreparationLaunched.element = true
    viewModel.viewModelScope.launch { viewModel.directDebridPreparation(playerSettings, installedAddonOrder) }
}

/**
 * Shows the add-ons' answers so far: the groups in the installed add-on order, their streams
 * through the current add-on filter, and a ready chip for each add-on that answered.
 *
 * With auto-play on and no stream picked yet ([resolvedAutoPlayTarget] false), the pick is
 * offered as [StreamScreenUiState.autoSelectStream]. Before [timeoutReached] it is taken only
 * when every add-on ranked before the pick's add-on has answered, so a later answer of an
 * earlier add-on cannot be passed over; at the timeout the best stream so far is taken.
 */
internal fun applySuccess(
    data: List<AddonStreams>,
    addonOrder: List<String>,
    viewModel: StreamScreenViewModel,
    resolvedAutoPlayTarget: Ref.BooleanRef,
    autoPlayInputs: AutoPlaySelection.Inputs,
    timeoutReached: Boolean
) {
    val ordered = StreamAutoPlaySelector.orderAddonStreams(data, addonOrder)
    val allStreams = ordered.flatMap { it.streams }
    val answered = ordered.map { it.addonName }.toSet()
    val autoPick = if (resolvedAutoPlayTarget.element || viewModel.autoPlayHandledForSession) {
        null
    } else {
        pickAutoPlayStream(allStreams, addonOrder, answered, autoPlayInputs, timeoutReached)
    }
    if (autoPick != null) resolvedAutoPlayTarget.element = true
    viewModel._uiState.update { state ->
        val names = (state.orderedAddonNames + answered).distinct()
        state.copy(
            isLoading = false,
            error = null,
            addonStreams = ordered,
            allStreams = allStreams,
            filteredStreams = streamsForAddonFilter(allStreams, state.selectedAddonFilter),
            orderedAddonNames = names,
            addonChipStatuses = names.associateWith { name ->
                if (name in answered) SourceChipStatus.SUCCESS else state.addonChipStatuses[name] ?: SourceChipStatus.LOADING
            },
            autoSelectStream = autoPick ?: state.autoSelectStream
        )
    }
}

/**
 * Auto-play's pick among [orderedStreams] (in the installed add-on order) once [answered] add-ons
 * answered: before [timeoutReached], only when every add-on ranked before the pick's add-on has
 * answered.
 */
internal fun pickAutoPlayStream(
    orderedStreams: List<Stream>,
    addonOrder: List<String>,
    answered: Set<String>,
    autoPlayInputs: AutoPlaySelection.Inputs,
    timeoutReached: Boolean
): Stream? = AutoPlaySelection.select(orderedStreams, autoPlayInputs)?.takeIf { pick ->
    timeoutReached || addonOrder.takeWhile { it != pick.addonName }.all { it in answered }
}
