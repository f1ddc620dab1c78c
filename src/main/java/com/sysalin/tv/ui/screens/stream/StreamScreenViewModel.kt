package com.sysalin.tv.ui.screens.stream

import android.content.Context

import androidx.lifecycle.viewModelScope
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
import com.sysalin.tv.core.player.StreamAutoPlaySelector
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

private fun Stream.isReadyForDebridPreparation(): Boolean {
    // A stream that already has a playable URL needs no debrid preparation
    if (streamUrl != null) return false
    if (isDirectDebrid) return true
    if (!needsLocalDebridResolve()) return false
    return debridCacheStatus?.state == StreamDebridCacheState.CACHED
}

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
    private val directDebridStreamPreparer: DirectDebridStreamPreparer,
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

    init {
        loadStreams()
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
            StreamScreenEvent.OnRefresh -> loadStreams()
            StreamScreenEvent.OnAutoPlayConsumed -> {
                autoPlayHandledForSession = true
                _uiState.update { it.copy(autoSelectStream = null) }
            }
        }
    }

    /**
     * Asks every enabled stream add-on, in the installed order; each answer fills its chip and the
     * list. Add-ons still unanswered once all are done get an error chip.
     */
    private fun loadStreams() {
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
            val bingeGroup = if (settings.streamAutoPlayReuseBingeGroup) bingeGroupCacheDataStore.get(contentInfo.contentId) else null
            val autoPlayInputs = AutoPlaySelection.Inputs.from(settings, bingeGroup)
                .let { if (autoPlayHandledForSession) it.copy(enabled = false) else it }
            val resolvedAutoPlayTarget = Ref.BooleanRef()
            var lastData: List<AddonStreams>? = null
            val timeoutJob = if (autoPlayInputs.enabled) {
                launch {
                    delay(settings.streamAutoPlayTimeoutSeconds.coerceAtLeast(0) * 1000L)
                    lastData?.let { applySuccess(it, addonOrder, this@StreamScreenViewModel, resolvedAutoPlayTarget, autoPlayInputs, timeoutReached = true) }
                }
            } else {
                null
            }
            streamRepository.getStreamsFromAllAddons(contentType, videoId, season, episode).collect { result ->
                when (result) {
                    is NetworkResult.Success -> {
                        lastData = result.data
                        applySuccess(result.data, addonOrder, this@StreamScreenViewModel, resolvedAutoPlayTarget, autoPlayInputs, timeoutReached = false)
                    }
                    is NetworkResult.Error -> _uiState.update { it.copy(isLoading = false, error = result.message) }
                    NetworkResult.Loading -> _uiState.update { it.copy(isLoading = it.allStreams.isEmpty()) }
                }
            }
            timeoutJob?.cancel()
            markRemainingSourceChipsAsError()
            lastData?.let { applySuccess(it, addonOrder, this@StreamScreenViewModel, resolvedAutoPlayTarget, autoPlayInputs, timeoutReached = true) }
            _uiState.update { it.copy(isLoading = false) }
        }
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
     * The URL and headers to play [stream] with; null for a stream that needs more than the
     * player can open itself (a torrent, a YouTube id or an outside link).
     */
    internal fun resolveStreamForPlayback(stream: Stream): StreamPlaybackInfo? {
        val url = stream.streamUrl ?: return null
        return StreamPlaybackInfo(url = url, headers = stream.behaviorHints?.proxyHeaders.orEmpty(), stream = stream)
    }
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
