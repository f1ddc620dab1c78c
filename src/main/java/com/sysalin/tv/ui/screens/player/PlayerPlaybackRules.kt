package com.sysalin.tv.ui.screens.player

import androidx.media3.common.Player
import com.sysalin.tv.core.tracking.TrackingScrobbleAction
import com.sysalin.tv.data.local.AutoSkipSegmentType
import com.sysalin.tv.data.repository.SkipInterval
import com.sysalin.tv.domain.model.Stream
import com.sysalin.tv.domain.model.Video
import com.sysalin.tv.domain.model.WatchProgress

/** A saved position closer to the start than this plays from the start. */
internal const val MIN_RESUME_POSITION_MS = 10_000L

/** A saved position closer to the end than this plays from the start. */
internal const val MIN_RESUME_REMAINING_MS = 30_000L

/**
 * Where playback resumes from [progress]: null (play from the start) when asked to start over,
 * with no progress, when the progress counts as completed, or when it sits within the first
 * [MIN_RESUME_POSITION_MS] or the last [MIN_RESUME_REMAINING_MS] of a known duration.
 */
internal fun resumePositionFor(progress: WatchProgress?, startFromBeginning: Boolean): Long? {
    if (startFromBeginning || progress == null) return null
    if (progress.isCompleted()) return null
    if (progress.position < MIN_RESUME_POSITION_MS) return null
    if (progress.duration > 0L && progress.duration - progress.position < MIN_RESUME_REMAINING_MS) return null
    return progress.position
}

/**
 * Whether reaching STATE_ENDED means the stream really played to its end: only after a frame was
 * shown, with no playback error and a known length. A stream that ends before any frame (a dead or
 * empty source) is not counted as watched.
 */
internal fun shouldTreatAsNaturalPlaybackCompletion(
    hasRenderedFirstFrame: Boolean,
    hasPlaybackError: Boolean,
    reportedDurationMs: Long
): Boolean = hasRenderedFirstFrame && !hasPlaybackError && reportedDurationMs > 0L

/**
 * Whether [positionMs] of [durationMs] counts as watched: the share [WatchProgress] uses for
 * completion ([WatchProgress.COMPLETION_THRESHOLD]).
 */
internal fun isWatchedToCompletion(positionMs: Long, durationMs: Long): Boolean =
    durationMs > 0L && positionMs.toDouble() / durationMs >= WatchProgress.COMPLETION_THRESHOLD

/**
 * Whether the next episode is due: [positionMs] passed [thresholdPercent] of [durationMs], or fewer
 * than [minutesBeforeEnd] minutes are left (a non-positive value turns that side off).
 */
internal fun hasReachedNextEpisodeThreshold(
    positionMs: Long,
    durationMs: Long,
    thresholdPercent: Float,
    minutesBeforeEnd: Float
): Boolean {
    if (durationMs <= 0L || positionMs <= 0L) return false
    val byPercent = positionMs.toDouble() / durationMs * 100.0 >= thresholdPercent
    val byRemaining = minutesBeforeEnd > 0f && durationMs - positionMs <= (minutesBeforeEnd * 60_000f).toLong()
    return byPercent || byRemaining
}

/**
 * The episode after ([season], [episode]) among [videos]: the next episode number of the same
 * season, else the first episode of the next season. Specials (season 0) are never picked as
 * next, and videos without season or episode numbers are ignored.
 */
internal fun nextEpisodeAfter(videos: List<Video>, season: Int?, episode: Int?): Video? {
    if (season == null || episode == null) return null
    return videos
        .filter { it.season != null && it.episode != null && it.season != 0 }
        .sortedWith(compareBy({ it.season }, { it.episode }))
        .firstOrNull { candidate ->
            val candidateSeason = candidate.season!!
            val candidateEpisode = candidate.episode!!
            candidateSeason > season || (candidateSeason == season && candidateEpisode > episode)
        }
}

/**
 * Whether [video] has been released by [nowMs]: a video without a release date counts as released.
 * The date is read as ISO-8601 (a date, or a date and time).
 */
internal fun hasAired(video: Video, nowMs: Long): Boolean {
    val released = video.released?.takeIf { it.isNotBlank() } ?: return true
    val millis = runCatching { java.time.Instant.parse(released).toEpochMilli() }.getOrNull()
        ?: runCatching {
            java.time.LocalDate.parse(released.take(10)).atStartOfDay(java.time.ZoneOffset.UTC).toInstant().toEpochMilli()
        }.getOrNull()
        ?: return true
    return millis <= nowMs
}

/**
 * The skip segment [positionMs] is in, among those whose type is enabled ([enabledTypes]; a type
 * the app does not know counts as enabled); null outside every segment. A segment stops being
 * offered in its last second, where skipping would gain nothing.
 */
internal fun activeSkipIntervalAt(
    positionMs: Long,
    intervals: List<SkipInterval>,
    enabledTypes: Set<AutoSkipSegmentType>
): SkipInterval? = intervals.firstOrNull { interval ->
    val type = AutoSkipSegmentType.fromSkipIntervalType(interval.type)
    (type == null || type in enabledTypes) &&
        positionMs >= interval.startTimeMs && positionMs < interval.endTimeMs - 1_000L
}

/** Whether [interval] is skipped without asking: its type is one of [autoSkipTypes]. */
internal fun shouldAutoSkip(interval: SkipInterval, autoSkipTypes: Set<AutoSkipSegmentType>): Boolean {
    val type = AutoSkipSegmentType.fromSkipIntervalType(interval.type) ?: return false
    return type in autoSkipTypes
}

/**
 * Whether the next episode starts on its own: auto-play of the next episode is on and it has
 * aired; [consecutiveAutoPlays] episodes already started on their own, and once that reaches
 * [stillWatchingThreshold] (with the still-watching check on) the viewer is asked first.
 */
internal fun nextEpisodeAutoPlayDecision(
    autoPlayNextEnabled: Boolean,
    nextEpisode: NextEpisodeInfo?,
    stillWatchingEnabled: Boolean,
    stillWatchingThreshold: Int,
    consecutiveAutoPlays: Int
): NextEpisodeAutoPlay = when {
    nextEpisode == null || !nextEpisode.hasAired -> NextEpisodeAutoPlay.NONE
    !autoPlayNextEnabled -> NextEpisodeAutoPlay.OFFER
    stillWatchingEnabled && stillWatchingThreshold > 0 && consecutiveAutoPlays >= stillWatchingThreshold ->
        NextEpisodeAutoPlay.ASK_STILL_WATCHING
    else -> NextEpisodeAutoPlay.COUNTDOWN
}

/** What happens as an episode nears its end. */
internal enum class NextEpisodeAutoPlay {
    /** No next episode to play. */
    NONE,

    /** A "next episode" button, no countdown. */
    OFFER,

    /** A countdown that starts the next episode. */
    COUNTDOWN,

    /** Ask whether anyone is still watching before going on. */
    ASK_STILL_WATCHING
}

/**
 * The tracking action for a player that stopped playing in [playbackState]: paused while ready,
 * stopped once ended or idle, nothing while buffering (a seek or a stall is not a pause).
 */
internal fun trackingActionForNonPlayingState(playbackState: Int): TrackingScrobbleAction? = when (playbackState) {
    Player.STATE_READY -> TrackingScrobbleAction.PAUSE
    Player.STATE_ENDED, Player.STATE_IDLE -> TrackingScrobbleAction.STOP
    else -> null
}

/**
 * The stream to play the next episode with, among [streams] (in add-on order): with
 * [preferBingeGroup], the first of the current [bingeGroup]; otherwise, or when none of the group is
 * there and [fallbackEnabled], the first playable one. Streams without a direct URL (torrents,
 * debrid links to resolve) are not picked.
 */
internal fun nextEpisodeStreamFor(
    streams: List<Stream>,
    bingeGroup: String?,
    preferBingeGroup: Boolean,
    fallbackEnabled: Boolean
): Stream? {
    val playable = streams.filter { it.streamUrl != null }
    if (preferBingeGroup && bingeGroup != null) {
        playable.firstOrNull { it.behaviorHints?.bingeGroup == bingeGroup }?.let { return it }
        if (!fallbackEnabled) return null
    }
    return playable.firstOrNull()
}
