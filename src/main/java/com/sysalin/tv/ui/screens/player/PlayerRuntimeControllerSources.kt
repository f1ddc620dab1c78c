package com.sysalin.tv.ui.screens.player

import com.sysalin.tv.data.repository.servesResource
import com.sysalin.tv.domain.model.Stream
import com.sysalin.tv.domain.model.Video
import com.sysalin.tv.domain.model.enabledAddons
import com.sysalin.tv.ui.components.SourceChipStatus
import kotlin.jvm.internal.Ref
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
 * Streams that a debrid service must resolve first would be prepared here; this build has no debrid
 * preparer, so they stay as they are (and cannot be picked).
 */
internal fun PlayerRuntimeController.launchSourceDebridPreparationIfNeeded(
    alreadyLaunched: Boolean,
    streams: List<Stream>,
    season: Int?,
    episode: Int?,
    installedAddonNames: Set<String>,
    onLaunched: () -> Unit
) = Unit

/** See [launchSourceDebridPreparationIfNeeded]: the same for an episode's streams. */
internal fun PlayerRuntimeController.launchEpisodeDebridPreparationIfNeeded(
    alreadyLaunched: Boolean,
    streams: List<Stream>,
    newSeason: Int?,
    newEpisode: Int?,
    installedAddonNames: Set<String>,
    onLaunched: () -> Unit
) = Unit

/** The stream badges come as the add-ons send them; no badge presentation is applied on top here. */
internal fun PlayerRuntimeController.scheduleSourceBadgeApplication() = Unit

internal fun PlayerRuntimeController.scheduleEpisodeBadgeApplication() = Unit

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
            sourceStreams = if (addonName == null) state.sourceAllStreams
            else state.sourceAllStreams.filter { it.addonName == addonName }
        )
    }
}

/** Plays another source of the same video from where playback is. */
internal fun PlayerRuntimeController.selectSource(stream: Stream) {
    if (stream.streamUrl == null) return
    switchToStream(stream, video = null)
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
            filteredEpisodeStreams = if (addonName == null) state.episodeStreams
            else state.episodeStreams.filter { it.addonName == addonName }
        )
    }
}

/** Plays [stream] as the episode chosen in the panel. */
internal fun PlayerRuntimeController.playEpisodeStream(stream: Stream) {
    val video = _uiState.value.selectedEpisode ?: return
    if (stream.streamUrl == null) return
    consecutiveAutoPlays = 0
    switchToStream(stream, video)
}
