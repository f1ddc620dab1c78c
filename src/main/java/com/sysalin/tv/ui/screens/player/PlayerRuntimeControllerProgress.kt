package com.sysalin.tv.ui.screens.player

import android.util.Log
import androidx.media3.common.C
import com.sysalin.tv.R
import com.sysalin.tv.core.cloud.CloudLibraryPlaybackContext
import com.sysalin.tv.core.cloud.CloudLibraryPlaybackResult
import com.sysalin.tv.core.network.NetworkResult
import com.sysalin.tv.domain.model.Stream
import com.sysalin.tv.domain.model.Video
import com.sysalin.tv.domain.model.WatchProgress
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/** Seconds the next episode counts down before it starts on its own. */
internal const val NEXT_EPISODE_COUNTDOWN_SECONDS = 10

/** A save within this distance of the last saved position is skipped. */
private const val MIN_SAVE_DISTANCE_MS = 5_000L

// ---- Watch progress -------------------------------------------------------------------------------

/**
 * Where the current video is, as the progress to store; null for a live stream, without a content
 * id, or while position or length is unknown.
 */
internal fun PlayerRuntimeController.currentWatchProgress(): WatchProgress? {
    val id = contentId ?: return null
    if (isLiveStream) return null
    val player = _exoPlayer
    val position = player?.currentPosition ?: _playbackTimeline.value.currentPosition
    val duration = player?.duration?.takeIf { it != C.TIME_UNSET && it > 0L }
        ?: lastKnownDuration.takeIf { it > 0L }
        ?: return null
    if (position <= 0L) return null
    val state = _uiState.value
    return WatchProgress(
        contentId = id,
        contentType = contentType ?: if (state.currentSeason != null) "series" else "movie",
        videoId = state.currentVideoId ?: id,
        position = position.coerceAtMost(duration),
        duration = duration,
        lastWatched = System.currentTimeMillis(),
        name = title,
        poster = poster,
        backdrop = state.backdrop,
        logo = state.logo,
        season = state.currentSeason,
        episode = state.currentEpisode,
        episodeTitle = state.currentEpisodeTitle
    )
}

/**
 * Stores the current position (a cloud file's in the cloud files' own store). The first save that
 * reaches completion marks the title or episode watched as well.
 */
internal fun PlayerRuntimeController.saveWatchProgress() {
    cloudPlaybackContext?.let { cloud ->
        val player = _exoPlayer ?: return
        val duration = player.duration.takeIf { it != C.TIME_UNSET && it > 0L } ?: return
        lastSavedPositionMs = player.currentPosition
        cloudPlaybackProgressStore.save(cloud.item.fileKey(cloud.file), player.currentPosition, isWatchedToCompletion(player.currentPosition, duration))
        return
    }
    val progress = currentWatchProgress() ?: return
    lastSavedPositionMs = progress.position
    val markCompleted = isWatchedToCompletion(progress.position, progress.duration) && !completionMarkedForCurrentVideo
    if (markCompleted) completionMarkedForCurrentVideo = true
    persistenceScope.launch {
        runCatching {
            if (markCompleted) {
                watchProgressRepository.markAsCompletedBatch(listOf(progress))
            } else {
                watchProgressRepository.saveProgress(progress)
            }
        }.onFailure { Log.w("PlayerViewModel", "Saving watch progress failed: ${it.message}") }
    }
}

/** Saves unless the position moved less than a few seconds since the last save. */
internal fun PlayerRuntimeController.saveWatchProgressIfNeeded() {
    val player = _exoPlayer ?: return
    if (lastSavedPositionMs >= 0L && kotlin.math.abs(player.currentPosition - lastSavedPositionMs) < MIN_SAVE_DISTANCE_MS) return
    saveWatchProgress()
}

/** Saves the position every little while during playback. */
internal fun PlayerRuntimeController.startWatchProgressSaving() {
    if (watchProgressSaveJob?.isActive == true) return
    watchProgressSaveJob = scope.launch {
        while (isActive) {
            delay(PlayerRuntimeController.WATCH_PROGRESS_SAVE_INTERVAL_MS)
            saveWatchProgressIfNeeded()
        }
    }
}

internal fun PlayerRuntimeController.stopWatchProgressSaving() {
    watchProgressSaveJob?.cancel()
    watchProgressSaveJob = null
}

// ---- End of playback and the next episode ------------------------------------------------------

/**
 * The stream played to its end: the progress is stored as completed, then the next episode plays,
 * is offered, or the player closes when nothing follows.
 */
internal fun PlayerRuntimeController.handleNaturalPlaybackEnded() {
    val state = _uiState.value
    if (!state.playbackEnded) return
    saveWatchProgress()
    stopWatchProgressSaving()
    if (playNextCloudFile()) return
    when (nextEpisodeDecision()) {
        NextEpisodeAutoPlay.COUNTDOWN -> playNextEpisode(auto = true)
        NextEpisodeAutoPlay.ASK_STILL_WATCHING -> {
            nextEpisodeCountdownJob?.cancel()
            _uiState.update { it.copy(showStillWatchingPrompt = true, showNextEpisodePrompt = false, nextEpisodeCountdownSeconds = null) }
        }
        NextEpisodeAutoPlay.OFFER -> _uiState.update { it.copy(showNextEpisodePrompt = true, nextEpisodeCountdownSeconds = null) }
        NextEpisodeAutoPlay.NONE -> _uiState.update { it.copy(exitRequested = true) }
    }
}

/** A cloud file played to its end goes on to its item's next file, when there is one (true then). */
internal fun PlayerRuntimeController.playNextCloudFile(): Boolean {
    val cloud = cloudPlaybackContext ?: return false
    val next = cloud.nextFile ?: return false
    scope.launch {
        val info = (NextCloudLibraryPlaybackResolver(this@playNextCloudFile, cloud, next)() as? CloudLibraryPlaybackResult.Success)?.info
        if (info == null) {
            _uiState.update { it.copy(exitRequested = true) }
            return@launch
        }
        title = info.title
        _uiState.update { it.copy(title = info.title) }
        switchToStream(Stream(url = info.url, name = info.title), Video(id = info.item.fileKey(info.file), title = info.title))
        // After the switch, which keeps the ended file's place under its own key.
        cloudPlaybackContext = CloudLibraryPlaybackContext(info.item, info.file)
    }
    return true
}

internal fun PlayerRuntimeController.nextEpisodeDecision(): NextEpisodeAutoPlay = nextEpisodeAutoPlayDecision(
    autoPlayNextEnabled = playerSettings.streamAutoPlayNextEpisodeEnabled,
    nextEpisode = _uiState.value.nextEpisode,
    stillWatchingEnabled = playerSettings.stillWatchingEnabled,
    stillWatchingThreshold = playerSettings.stillWatchingEpisodeThreshold,
    consecutiveAutoPlays = consecutiveAutoPlays
)

/** Near the end of an episode: offers the next one, counts down to it, or asks first. */
internal fun PlayerRuntimeController.evaluateNextEpisodePrompt() {
    val state = _uiState.value
    if (state.nextEpisode == null || state.showNextEpisodePrompt || state.showStillWatchingPrompt ||
        state.postPlayDismissedForCurrentEpisode || state.isNextEpisodeLoading || !state.error.isNullOrBlank()
    ) return
    val timeline = _playbackTimeline.value
    if (!hasReachedNextEpisodeThreshold(
            positionMs = timeline.currentPosition,
            durationMs = timeline.duration,
            thresholdPercent = playerSettings.nextEpisodeThresholdPercent,
            minutesBeforeEnd = playerSettings.nextEpisodeThresholdMinutesBeforeEnd
        )
    ) return
    when (nextEpisodeDecision()) {
        NextEpisodeAutoPlay.NONE -> Unit
        NextEpisodeAutoPlay.OFFER -> _uiState.update { it.copy(showNextEpisodePrompt = true, nextEpisodeCountdownSeconds = null) }
        NextEpisodeAutoPlay.ASK_STILL_WATCHING -> _uiState.update { it.copy(showStillWatchingPrompt = true) }
        NextEpisodeAutoPlay.COUNTDOWN -> startNextEpisodeCountdown(
            ((timeline.duration - timeline.currentPosition) / 1000L).toInt()
                .coerceIn(1, NEXT_EPISODE_COUNTDOWN_SECONDS)
        )
    }
}

private fun PlayerRuntimeController.startNextEpisodeCountdown(seconds: Int) {
    nextEpisodeCountdownJob?.cancel()
    _uiState.update { it.copy(showNextEpisodePrompt = true, nextEpisodeCountdownSeconds = seconds) }
    nextEpisodeCountdownJob = scope.launch {
        var remaining = seconds
        while (remaining > 0) {
            delay(1_000L)
            // A paused player holds the countdown.
            if (_exoPlayer?.isPlaying != true && _exoPlayer?.playbackState != androidx.media3.common.Player.STATE_ENDED) continue
            remaining--
            _uiState.update { it.copy(nextEpisodeCountdownSeconds = remaining) }
        }
        playNextEpisode(auto = true)
    }
}

/** The viewer turned the next-episode offer down: it stays away for this episode. */
internal fun PlayerRuntimeController.dismissNextEpisodePrompt() {
    nextEpisodeCountdownJob?.cancel()
    nextEpisodeCountdownJob = null
    _uiState.update {
        it.copy(showNextEpisodePrompt = false, nextEpisodeCountdownSeconds = null, postPlayDismissedForCurrentEpisode = true)
    }
    if (_uiState.value.playbackEnded) _uiState.update { it.copy(exitRequested = true) }
}

/** "Still watching": the count of episodes started on their own begins again. */
internal fun PlayerRuntimeController.confirmStillWatching() {
    consecutiveAutoPlays = 0
    _uiState.update { it.copy(showStillWatchingPrompt = false) }
    if (_uiState.value.playbackEnded) playNextEpisode(auto = false)
}

/** A fatal error must not be followed by the next episode starting on its own. */
internal fun PlayerRuntimeController.cancelNextEpisodeAutoPlayOnFatalError() {
    nextEpisodeCountdownJob?.cancel()
    nextEpisodeCountdownJob = null
    _uiState.update { it.copy(showNextEpisodePrompt = false, nextEpisodeCountdownSeconds = null) }
}

/**
 * Plays the next episode in this player, with a stream found for it: the one of the same binge
 * group when possible. [auto] counts it as started on its own (for the still-watching check).
 */
internal fun PlayerRuntimeController.playNextEpisode(auto: Boolean) {
    val next = _uiState.value.nextEpisode?.video ?: return
    nextEpisodeCountdownJob?.cancel()
    nextEpisodeCountdownJob = null
    consecutiveAutoPlays = if (auto) consecutiveAutoPlays + 1 else 0
    _uiState.update {
        it.copy(
            showNextEpisodePrompt = false,
            showStillWatchingPrompt = false,
            nextEpisodeCountdownSeconds = null,
            isNextEpisodeLoading = true
        )
    }
    scope.launch {
        val stream = prefetchedNextEpisodeStream(next) ?: nextEpisodeStreamFor(
            streams = loadPlayableStreams(next),
            bingeGroup = currentBingeGroup,
            preferBingeGroup = playerSettings.streamAutoPlayPreferBingeGroupForNextEpisode,
            fallbackEnabled = !auto || playerSettings.streamAutoPlayNextEpisodeFallbackEnabled
        )
        if (stream == null) {
            _uiState.update {
                it.copy(
                    isNextEpisodeLoading = false,
                    error = context.getString(R.string.player_error_no_stream_for_episode)
                )
            }
            return@launch
        }
        switchToStream(stream, next)
    }
}

/** All streams the add-ons give for [video], in the installed add-on order. */
internal suspend fun PlayerRuntimeController.loadPlayableStreams(video: Video): List<Stream> {
    val order = runCatching { addonRepository.getInstalledAddons().first().map { it.displayName } }.getOrDefault(emptyList())
    var last: List<Stream> = emptyList()
    runCatching {
        streamRepository.getStreamsFromAllAddons(
            type = contentType ?: "series",
            videoId = video.id,
            season = video.season,
            episode = video.episode
        ).collect { result ->
            if (result is NetworkResult.Success) {
                last = com.sysalin.tv.core.player.StreamAutoPlaySelector
                    .orderAddonStreams(result.data, order)
                    .flatMap { it.streams }
            }
        }
    }
    return last
}

/**
 * Plays [stream] in place of the current one. With [video] it is another episode (its own
 * progress, subtitles, skip segments and next episode); without, another source of the same video,
 * taken up where the old one was.
 */
internal fun PlayerRuntimeController.switchToStream(stream: Stream, video: Video?) {
    val url = stream.streamUrl ?: return
    saveWatchProgress()
    stopWatchProgressSaving()
    stopProgressUpdates()
    val keepPosition = if (video == null) _exoPlayer?.currentPosition?.takeIf { it > 0L } else null
    currentHeaders = stream.behaviorHints?.proxyHeaders.orEmpty()
    stream.behaviorHints?.bingeGroup?.let { currentBingeGroup = it }
    autoRetryCount = 0
    autoRecoveryCount = 0
    timeoutRecoveryAttempts = 0
    hasTriedAudioPcmFallback = false
    hasRetriedCurrentStreamAfter416 = false
    hasRetriedCurrentStreamAfterUnexpectedNpe = false
    hasRetriedCurrentStreamAfterMediaPeriodHolderCrash = false
    if (video != null) {
        completionMarkedForCurrentVideo = false
        lastSavedPositionMs = -1L
        subtitleAutoSelectionDone = false
        autoSkippedIntervalStarts.clear()
        triedStreamUrls.clear()
        currentEpisodeTitle = video.title
    }
    _uiState.update {
        val base = it.copy(
            sourceLine = stream.addonName.ifBlank { null },
            filename = stream.behaviorHints?.filename ?: stream.name,
            error = null,
            errorRecoveryMessage = null,
            isNextEpisodeLoading = false,
            activePanel = null,
            playbackEnded = false,
            exitRequested = false,
            pendingSeekPosition = keepPosition
        )
        if (video == null) base else base.copy(
            currentVideoId = video.id,
            currentSeason = video.season,
            currentEpisode = video.episode,
            currentEpisodeTitle = video.title,
            nextEpisode = null,
            isNextEpisodeMetadataResolved = false,
            showNextEpisodePrompt = false,
            showStillWatchingPrompt = false,
            postPlayDismissedForCurrentEpisode = false,
            skipIntervals = emptyList(),
            activeSkipInterval = null,
            addonSubtitles = emptyList(),
            selectedAddonSubtitle = null,
            sourceAllStreams = emptyList(),
            sourceStreams = emptyList(),
            sourceAvailableAddons = emptyList(),
            sourceChips = emptyList(),
            sourceSelectedAddonFilter = null,
            selectedEpisode = null
        )
    }
    if (video == null) {
        initializePlayer(url)
        return
    }
    scope.launch {
        pendingResumeProgress = loadResumeProgressFor(video)
        isAwaitingResume = pendingResumeProgress != null
        initializePlayer(url)
        updateNextEpisode()
        loadAddonSubtitles()
        loadSkipIntervals()
    }
}

private suspend fun PlayerRuntimeController.loadResumeProgressFor(video: Video): WatchProgress? {
    val id = contentId ?: return null
    val season = video.season ?: return null
    val episode = video.episode ?: return null
    val progress = runCatching { watchProgressRepository.getEpisodeProgress(id, season, episode).first() }.getOrNull()
    val position = resumePositionFor(progress, startFromBeginning = false) ?: return null
    return progress?.copy(position = position)
}

// ---- Meta: episodes, next episode, runtime -----------------------------------------------------

/** Loads the title's meta: its episodes (next episode, episodes panel), runtime and artwork. */
internal fun PlayerRuntimeController.loadContentMetadata() {
    val id = contentId ?: return
    val type = contentType ?: return
    scope.launch {
        val result = runCatching {
            metaRepository.getMetaFromAllAddons(type, id).first { isCurrentMetaSettled(it) }
        }.getOrNull()
        val meta = (result as? NetworkResult.Success)?.data
        if (meta != null) {
            expectedRuntimeMs = parseRuntimeMs(meta.runtime)
            if (poster == null) poster = meta.poster
            val episodes = withTmdbEpisodes(id, type, meta.videos
                .filter { it.season != null && it.episode != null }
                .sortedWith(TitleThenComparator<Video>(EpisodeThenComparator<Video>(SeasonComparator<Video>()))))
            _uiState.update {
                it.copy(
                    episodes = episodes,
                    backdrop = it.backdrop ?: meta.background ?: meta.poster,
                    logo = it.logo ?: meta.logo
                )
            }
        }
        updateNextEpisode()
    }
}

/** TMDB's titles, descriptions and stills in place of the add-on's, episode by episode, with TMDB's episodes on (as the details show them). */
private suspend fun PlayerRuntimeController.withTmdbEpisodes(id: String, type: String, episodes: List<Video>): List<Video> {
    val settings = tmdbSettingsDataStore.settings.first()
    if (!settings.enabled || !settings.useEpisodes || episodes.isEmpty()) return episodes
    val tmdbId = tmdbService.ensureTmdbId(id, type) ?: return episodes
    val found = tmdbMetadataService.fetchEpisodeEnrichment(tmdbId, episodes.mapNotNull { it.season }.distinct(), settings.language)
    return episodes.map { video ->
        val episode = found[video.season!! to video.episode!!] ?: return@map video
        video.copy(title = episode.title ?: video.title, overview = episode.overview ?: video.overview, thumbnail = episode.thumbnail ?: video.thumbnail)
    }
}

/** Works out the next episode from the loaded episodes. */
internal fun PlayerRuntimeController.updateNextEpisode() {
    val state = _uiState.value
    val next = nextEpisodeAfter(state.episodes, state.currentSeason, state.currentEpisode)
        ?.let { NextEpisodeInfo(video = it, hasAired = hasAired(it, System.currentTimeMillis())) }
    _uiState.update { it.copy(nextEpisode = next, isNextEpisodeMetadataResolved = true) }
    next?.takeIf { it.hasAired }?.let { prefetchNextEpisodeStreams(it.video) }
}

/** A meta runtime ("45 min", "1h 30min", "120") in milliseconds; null when it says no length. */
internal fun parseRuntimeMs(runtime: String?): Long? {
    val text = runtime?.trim()?.lowercase()?.takeIf { it.isNotEmpty() } ?: return null
    val hours = Regex("(\\d+)\\s*h").find(text)?.groupValues?.get(1)?.toLongOrNull() ?: 0L
    val minutes = Regex("(\\d+)\\s*m").find(text)?.groupValues?.get(1)?.toLongOrNull()
        ?: text.toLongOrNull()
        ?: 0L
    val total = hours * 60L + minutes
    return if (total > 0L) total * 60_000L else null
}

// ---- Skip segments ----------------------------------------------------------------------------------

/** Asks the skip providers for the current video's segments (IMDb ids only, resolved from TMDB ids). */
internal fun PlayerRuntimeController.loadSkipIntervals() {
    val id = contentId ?: return
    val videoId = _uiState.value.currentVideoId
    scope.launch {
        val candidates = listOfNotNull(id, videoId).distinct()
        val imdbId = candidates.firstNotNullOfOrNull { candidate ->
            candidate.substringBefore(':').takeIf { it.startsWith("tt") }
        } ?: runCatching { resolveImdbId(candidates) }.getOrNull()?.takeIf { it.isNotBlank() } ?: return@launch
        val state = _uiState.value
        val intervals = runCatching {
            requestSkipIntervals(
                imdbId = imdbId,
                season = state.currentSeason,
                episode = state.currentEpisode,
                tmdbId = candidates.firstNotNullOfOrNull(::extractTmdbId),
                lookupDurationMs = lastKnownDuration.takeIf { it > 0L }
            )
        }.getOrDefault(emptyList())
        // A lookup for an episode that is no longer playing is dropped.
        if (_uiState.value.currentVideoId == videoId) {
            _uiState.update { it.copy(skipIntervals = intervals) }
        }
    }
}

/** Follows the position through the skip segments; auto-skipped types jump over theirs once. */
internal fun PlayerRuntimeController.updateActiveSkipInterval(positionMs: Long) {
    val state = _uiState.value
    if (state.skipIntervals.isEmpty()) {
        if (state.activeSkipInterval != null) _uiState.update { it.copy(activeSkipInterval = null) }
        return
    }
    val active = activeSkipIntervalAt(positionMs, state.skipIntervals, playerSettings.skipEnabledSegmentTypes)
    if (active != null && shouldAutoSkip(active, playerSettings.autoSkipSegmentTypes) &&
        autoSkippedIntervalStarts.add(active.startTimeMs)
    ) {
        seekTo(active.endTimeMs)
        _uiState.update { it.copy(activeSkipInterval = null) }
        return
    }
    if (active != state.activeSkipInterval) _uiState.update { it.copy(activeSkipInterval = active) }
}

/** The skip button: jumps to the end of the segment playing. */
internal fun PlayerRuntimeController.skipActiveSegment() {
    val interval = _uiState.value.activeSkipInterval ?: return
    seekTo(interval.endTimeMs)
    _uiState.update { it.copy(activeSkipInterval = null) }
}
