package com.sysalin.tv.ui.screens.player

import android.widget.Toast
import com.sysalin.tv.R
import com.sysalin.tv.core.debrid.DebridException
import com.sysalin.tv.core.debrid.DebridTarget
import com.sysalin.tv.core.streams.StreamBadgeSettings
import com.sysalin.tv.data.repository.servesResource
import com.sysalin.tv.domain.model.Stream
import com.sysalin.tv.domain.model.Video
import com.sysalin.tv.domain.model.enabledAddons
import com.sysalin.tv.ui.components.SourceChipStatus
import com.sysalin.tv.ui.screens.stream.isReadyForDebridPreparation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** The same stream across two loads of a source list: its URL, else its torrent, else its names. */
internal fun sourceBadgeMergeKey(stream: Stream): String =
    stream.streamUrl
        ?: stream.infoHash?.let { "${it.lowercase()}:${stream.fileIdx ?: -1}" }
        ?: "${stream.addonName}|${stream.name}|${stream.title}"

/**
 * A reload of the source list on top of the one shown: streams seen before keep their place and
 * take the new data, new ones follow.
 */
internal fun mergeSourceStreams(existing: List<Stream>, incoming: List<Stream>): List<Stream> {
    val incomingByKey = incoming.associateBy(::sourceBadgeMergeKey)
    val existingKeys = existing.map(::sourceBadgeMergeKey).toSet()
    return existing.map { incomingByKey[sourceBadgeMergeKey(it)] ?: it } +
        incoming.filter { sourceBadgeMergeKey(it) !in existingKeys }
}

/** The chips with the add-ons in [addonNames] marked answered (added when missing). */
internal fun PlayerRuntimeController.mergeSourceChipStatuses(
    existing: List<SourceChipItem>,
    addonNames: List<String>
): List<SourceChipItem> {
    val answered = addonNames.toSet()
    val merged = existing.map { chip ->
        if (chip.name in answered) chip.copy(status = SourceChipStatus.SUCCESS) else chip
    }
    val known = existing.map { it.name }.toSet()
    return merged + addonNames.filter { it !in known }.distinct().map { SourceChipItem(it, SourceChipStatus.SUCCESS) }
}

/**
 * Instant playback, as on the streams screen: once per load, the first debrid streams of the
 * sources panel are resolved ahead (as many as the debrid settings say), so picking one plays at
 * once.
 */
internal fun PlayerRuntimeController.launchSourceDebridPreparationIfNeeded(
    alreadyLaunched: Boolean,
    streams: List<Stream>,
    season: Int?,
    episode: Int?,
    installedAddonNames: Set<String>,
    onLaunched: () -> Unit
) {
    if (alreadyLaunched || streams.none { it.isReadyForDebridPreparation() }) return
    onLaunched()
    scope.launch {
        directDebridStreamPreparer.prepare(streams, season, episode, playerSettings, installedAddonNames) { original, prepared ->
            _uiState.update {
                it.copy(
                    sourceAllStreams = it.sourceAllStreams.withPreparedLink(original, prepared),
                    sourceStreams = it.sourceStreams.withPreparedLink(original, prepared)
                )
            }
        }
    }
}

/** See [launchSourceDebridPreparationIfNeeded]: the same for an episode's streams. */
internal fun PlayerRuntimeController.launchEpisodeDebridPreparationIfNeeded(
    alreadyLaunched: Boolean,
    streams: List<Stream>,
    newSeason: Int?,
    newEpisode: Int?,
    installedAddonNames: Set<String>,
    onLaunched: () -> Unit
) {
    if (alreadyLaunched || streams.none { it.isReadyForDebridPreparation() }) return
    onLaunched()
    scope.launch {
        directDebridStreamPreparer.prepare(streams, newSeason, newEpisode, playerSettings, installedAddonNames) { original, prepared ->
            _uiState.update {
                it.copy(
                    episodeStreams = it.episodeStreams.withPreparedLink(original, prepared),
                    filteredEpisodeStreams = it.filteredEpisodeStreams.withPreparedLink(original, prepared)
                )
            }
        }
    }
}

/** The streams with [prepared]'s link on each copy of [original] (badges added since stay). */
private fun List<Stream>.withPreparedLink(original: Stream, prepared: Stream): List<Stream> {
    val key = sourceBadgeMergeKey(original)
    return map { if (it.streamUrl == null && sourceBadgeMergeKey(it) == key) it.copy(url = prepared.url) else it }
}

/**
 * The badge settings on the sources panel's cards, and the badge rules' badges on its streams, as
 * the streams screen shows them.
 */
internal fun PlayerRuntimeController.scheduleSourceBadgeApplication() = scheduleBadgeApplication(
    streams = { sourceAllStreams },
    filter = { sourceSelectedAddonFilter },
    apply = { all, shown -> copy(sourceAllStreams = all, sourceStreams = shown) }
)

/** See [scheduleSourceBadgeApplication]: the same for an episode's streams. */
internal fun PlayerRuntimeController.scheduleEpisodeBadgeApplication() = scheduleBadgeApplication(
    streams = { episodeStreams },
    filter = { episodeSelectedAddonFilter },
    apply = { all, shown -> copy(episodeStreams = all, filteredEpisodeStreams = shown) }
)

/** The badges of [streams] and the ones its add-on [filter] shows, put in place by [apply]. */
private fun PlayerRuntimeController.scheduleBadgeApplication(
    streams: PlayerUiState.() -> List<Stream>,
    filter: PlayerUiState.() -> String?,
    apply: PlayerUiState.(all: List<Stream>, shown: List<Stream>) -> PlayerUiState
) {
    scope.launch {
        val settings = streamBadgeSettingsDataStore.settings.first()
        _uiState.update { state ->
            val all = state.streams().map { it.copy(badges = streamBadgePresentation.badgesFor(it, settings.rules)) }
            state.withBadgeSettings(settings).apply(all, all.ofAddon(state.filter()))
        }
    }
}

/** The streams of the add-on [addonName], or all of them without one. */
private fun List<Stream>.ofAddon(addonName: String?) = if (addonName == null) this else filter { it.addonName == addonName }

private fun PlayerUiState.withBadgeSettings(settings: StreamBadgeSettings) = copy(
    showFileSizeBadges = settings.showFileSizeBadges,
    showAddonLogo = settings.showAddonLogo,
    streamBadgePlacement = settings.placement
)

/**
 * [stream] with the link it plays from, opened as the streams screen opens it: its own (a prepared
 * link that expired asked for afresh), a debrid link for a debrid stream or a torrent a service
 * holds cached, else the torrent engine's (once P2P playback is allowed). Null, with the reason
 * shown, when it has none.
 */
private suspend fun PlayerRuntimeController.resolvedForPlayback(stream: Stream, season: Int?, episode: Int?): Stream? {
    val url = try {
        directDebridResolver.resolveForPlayback(stream, season, episode, onStale = { toast(context.getString(R.string.debrid_stale_stream)) })
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        toast(context.getString((e as? DebridException)?.messageRes ?: R.string.debrid_resolution_failed))
        return null
    }
    if (url != null) return stream.copy(url = url)
    val target = DebridTarget.of(stream, season, episode)
    val torrentPreferences = torrentSettings.settings.first()
    if (target == null || !torrentPreferences.p2pEnabled) {
        toast(context.getString(if (target == null) R.string.streams_unplayable else R.string.player_p2p_not_allowed))
        return null
    }
    return try {
        stream.copy(url = torrentService.startStream(target.infoHash, target.fileIdx, target.filename ?: title, torrentPreferences.enableUpload).playUrl)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        torrentService.stop()
        toast(e.message ?: context.getString(R.string.torrent_error_add_failed))
        null
    }
}

private fun PlayerRuntimeController.toast(message: String) = Toast.makeText(context, message, Toast.LENGTH_SHORT).show()

/**
 * Loads the current video's sources from the add-ons for the sources panel (and source failover).
 * [isResume] merges them into the list shown instead of replacing it.
 */
internal fun PlayerRuntimeController.loadSourceStreams(isResume: Boolean) {
    val videoId = _uiState.value.currentVideoId ?: return
    val type = contentType ?: return
    val state = _uiState.value
    sourceLoadJob?.cancel()
    sourceLoadJob = scope.launch {
        val addons = runCatching { addonRepository.getInstalledAddons().first().enabledAddons() }.getOrDefault(emptyList())
        val order = addons.map { it.displayName }
        val streamAddons = addons.filter { it.servesResource("stream", type, videoId) }.map { it.displayName }
        _uiState.update {
            it.copy(
                sourceChips = if (isResume && it.sourceChips.isNotEmpty()) it.sourceChips
                else streamAddons.map { name -> SourceChipItem(name, SourceChipStatus.LOADING) }
            )
        }
        streamRepository.getStreamsFromAllAddons(type, videoId, state.currentSeason, state.currentEpisode)
            .collect(
                SourceStreamsCollector<Unit>(
                    installedAddonOrder = order,
                    controller = this@loadSourceStreams,
                    debridPreparationLaunched = Ref.BooleanRef(),
                    seasonArg = state.currentSeason,
                    episodeArg = state.currentEpisode,
                    installedAddonNames = order.toSet(),
                    isResume = isResume
                )
            )
        // Add-ons that never answered by the end failed.
        _uiState.update { current ->
            current.copy(
                isActivePlaybackLoading = false,
                sourceChips = current.sourceChips.map {
                    if (it.status == SourceChipStatus.LOADING) it.copy(status = SourceChipStatus.ERROR) else it
                }
            )
        }
    }
}

/** Shows only the sources of the add-on [addonName] (null: all). */
internal fun PlayerRuntimeController.selectSourceAddonFilter(addonName: String?) {
    _uiState.update { state ->
        state.copy(
            sourceSelectedAddonFilter = addonName,
            sourceStreams = state.sourceAllStreams.ofAddon(addonName)
        )
    }
}

/** Plays another source of the same video from where playback is. */
internal fun PlayerRuntimeController.selectSource(stream: Stream) {
    val state = _uiState.value
    scope.launch { resolvedForPlayback(stream, state.currentSeason, state.currentEpisode)?.let { switchToStream(it, video = null) } }
}

// ---- Episodes panel -----------------------------------------------------------------------------

/** The watch progress and watched marks of the title's episodes, for the episodes panel. */
internal fun PlayerRuntimeController.loadEpisodeWatchState() {
    val id = contentId ?: return
    scope.launch {
        val progress = runCatching { watchProgressRepository.getAllEpisodeProgress(id).first() }.getOrDefault(emptyMap())
        updateEpisodeWatchProgress(progress)
        updateEpisodeWatchSet(progress.filterValues { it.isCompleted() }.keys)
    }
}

/** Opens the streams of [video] in the episodes panel. */
internal fun PlayerRuntimeController.selectEpisode(video: Video) {
    _uiState.update {
        it.copy(
            selectedEpisode = video,
            episodeStreams = emptyList(),
            filteredEpisodeStreams = emptyList(),
            episodeAddonNames = emptyList(),
            episodeSourceChips = emptyList(),
            episodeStreamsError = null,
            isEpisodeStreamsLoading = true
        )
    }
    val type = contentType ?: "series"
    episodeStreamsJob?.cancel()
    episodeStreamsJob = scope.launch {
        val addons = runCatching { addonRepository.getInstalledAddons().first().enabledAddons() }.getOrDefault(emptyList())
        val order = addons.map { it.displayName }
        streamRepository.getStreamsFromAllAddons(type, video.id, video.season, video.episode)
            .collect(
                LoadStreamsForEpisodeCollector<Unit>(
                    installedAddonOrder = order,
                    controller = this@selectEpisode,
                    debridPreparationLaunched = Ref.BooleanRef(),
                    video = video,
                    installedAddonNames = order.toSet()
                )
            )
        _uiState.update { it.copy(isEpisodeStreamsLoading = false) }
    }
}

/** Back from an episode's streams to the episode list. */
internal fun PlayerRuntimeController.clearSelectedEpisode() {
    episodeStreamsJob?.cancel()
    _uiState.update { it.copy(selectedEpisode = null, isEpisodeStreamsLoading = false) }
}

/** Shows only the episode streams of the add-on [addonName] (null: all). */
internal fun PlayerRuntimeController.selectEpisodeAddonFilter(addonName: String?) {
    _uiState.update { state ->
        state.copy(
            episodeSelectedAddonFilter = addonName,
            filteredEpisodeStreams = state.episodeStreams.ofAddon(addonName)
        )
    }
}

/** Plays [stream] as the episode chosen in the panel. */
internal fun PlayerRuntimeController.playEpisodeStream(stream: Stream) {
    val video = _uiState.value.selectedEpisode ?: return
    scope.launch {
        val playable = resolvedForPlayback(stream, video.season, video.episode) ?: return@launch
        consecutiveAutoPlays = 0
        switchToStream(playable, video)
    }
}
