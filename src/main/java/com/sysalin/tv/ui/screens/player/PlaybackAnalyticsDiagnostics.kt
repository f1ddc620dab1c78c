/*
 * Media3 analytics callbacks and the player screen's rebuffer bookkeeping call the on* methods,
 * which update plain counters and append named events through record, and capture later turns all
 * of it into one PlaybackIssuePlaybackAnalyticsInput. The event log and the rebuffer health
 * snapshots are two bounded deques, each locked on itself, while the counters and last-seen values
 * are unsynchronized fields. Every elapsed time counts from sessionStartedAtMs on the monotonic
 * clock. capture takes a fresh snapshot, copies the log, and splits it into Media3 events and
 * stutter signals by matching names against the two name sets.
 */
package com.sysalin.tv.ui.screens.player

import android.os.SystemClock
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.DecoderCounters
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.datasource.HttpDataSource
import com.sysalin.tv.data.repository.PlaybackIssueLoadingEventInput
import com.sysalin.tv.data.repository.PlaybackIssuePlaybackAnalyticsInput
import com.sysalin.tv.data.repository.PlaybackIssuePlaybackEventInput
import com.sysalin.tv.data.repository.PlaybackIssuePlaybackFormatInput
import com.sysalin.tv.data.repository.PlaybackIssuePlaybackHealthSnapshotInput
import com.sysalin.tv.data.repository.PlaybackIssuePlaybackLoadErrorInput
import com.sysalin.tv.data.repository.PlaybackIssuePlaybackLoadInput
import java.io.IOException

/**
 * Counts and keeps the last events of one playback session (the analytics listener and the rebuffer
 * bookkeeping feed it), for the diagnostics a playback issue report carries ([capture]). Events
 * past [MAX_EVENTS] push out the oldest.
 */
internal class PlaybackAnalyticsDiagnostics {
    /**
     * Taken with elapsedRealtime at construction, so elapsed times stay correct if the wall clock
     * changes during playback.
     */
    private val sessionStartedAtMs = SystemClock.elapsedRealtime()
    /**
     * Guarded by synchronized(events) in both record and events(), so a capture never copies the
     * deque while a callback is adding to it.
     */
    private val events = ArrayDeque<PlaybackIssuePlaybackEventInput>()

    /**
     * Replaced rather than incremented: onRebufferStarted copies the caller's own tally, so this
     * always mirrors that count.
     */
    var rebufferCount = 0
        private set
    /**
     * Also replaced, by the caller's running total in onRebufferEnded, not summed here.
     */
    var rebufferTotalMs = 0L
        private set
    /**
     * Sum of every onDroppedVideoFrames batch, e.g. batches of 3 and 5 give 8.
     */
    var droppedFrames = 0
        private set
    var audioUnderrunCount = 0
        private set
    var loadErrorCount = 0
        private set
    /**
     * Grows on completed and canceled loads; a load that ends in onLoadError adds nothing.
     */
    var totalBytesLoaded = 0L
        private set
    /**
     * Null until the first onBandwidthEstimate; after that the latest estimate wins.
     */
    var bandwidthEstimateBps: Long? = null
        private set
    var videoDecoderName: String? = null
        private set
    var audioDecoderName: String? = null
        private set
    var videoFormat: Format? = null
        private set
    var audioFormat: Format? = null
        private set
    /**
     * Set once, by whichever of onSyntheticFirstFrame or onRenderedFirstFrame arrives first; later
     * calls leave it.
     */
    var firstFrameElapsedMs: Long? = null
        private set

    /**
     * Counts every recorded event, including those evicted from the deque, so it can exceed
     * MAX_EVENTS: after 250 events it is 250 while the deque holds only the last 200.
     */
    private var eventCount = 0
    private var renderedFirstFrameCount = 0
    /**
     * Set only by the first real rendered frame, never by the synthetic one.
     */
    private var startPositionMs: Long? = null
    /**
     * The longest single rebuffer, as against rebufferTotalMs, which is the sum.
     */
    private var longestRebufferMs = 0L
    private var maxDroppedFramesInEvent = 0
    private var videoDecoderInitMs: Long? = null
    private var audioDecoderInitMs: Long? = null
    private var videoDecoderReleaseCount = 0
    private var audioDecoderReleaseCount = 0
    private var videoReuse: DecoderReuseEvaluation? = null
    private var audioReuse: DecoderReuseEvaluation? = null
    /**
     * This total and frameOffsetCount give the per-frame average in capture: 3000 µs over 60
     * frames reports 50 µs.
     */
    private var frameOffsetTotalUs = 0L
    private var frameOffsetCount = 0L
    /**
     * bufferSize, bufferSizeMs and elapsedSinceLastFeedMs of the latest underrun, read back in
     * that order as first, second and third.
     */
    private var lastUnderrun: Triple<Int, Long, Long>? = null
    /**
     * Load time and bytes from the latest bandwidth estimate, read back as first and second.
     */
    private var bandwidthTransfer: Pair<Int, Long>? = null
    private var loadStartedCount = 0
    private var loadCompletedCount = 0
    private var loadCanceledCount = 0
    /**
     * Only the most recent completed load is kept; earlier ones leave only their counts and bytes.
     */
    private var lastLoad: PlaybackIssuePlaybackLoadInput? = null
    private var lastLoadError: PlaybackIssuePlaybackLoadErrorInput? = null
    /**
     * One snapshot per rebuffer start, capped at MAX_EVENTS like the event log but under its own
     * lock.
     */
    private val healthSnapshots = ArrayDeque<PlaybackIssuePlaybackHealthSnapshotInput>()

    /** The recorded events, oldest first. */
    fun events(): List<PlaybackIssuePlaybackEventInput> = synchronized(events) { events.toList() }

    /**
     * Stamps both wall time and time since session start; bufferedPositionMs is always left null
     * here, and state becomes a name only when given.
     */
    private fun record(name: String, state: Int? = null, positionMs: Long? = null, details: Map<String, String> = emptyMap()) {
        val event = PlaybackIssuePlaybackEventInput(
            timeMs = System.currentTimeMillis(),
            elapsedMs = SystemClock.elapsedRealtime() - sessionStartedAtMs,
            name = name,
            playbackState = state?.let(::playbackStateName),
            positionMs = positionMs,
            bufferedPositionMs = null,
            details = details
        )
        // The count, the eviction and the append happen under one lock so the deque never exceeds
        // MAX_EVENTS even with callbacks on several threads.
        synchronized(events) {
            eventCount++
            if (events.size >= MAX_EVENTS) events.removeFirst()
            events.addLast(event)
        }
    }

    /**
     * Besides the event, keeps a health snapshot of the player at the moment the stall began,
     * oldest dropped past MAX_EVENTS.
     */
    fun onRebufferStarted(player: Player, count: Int) {
        rebufferCount = count
        record("rebuffer_started", player.playbackState, player.currentPosition, mapOf("count" to count.toString()))
        synchronized(healthSnapshots) {
            if (healthSnapshots.size >= MAX_EVENTS) healthSnapshots.removeFirst()
            healthSnapshots.addLast(healthSnapshot(player))
        }
    }

    /**
     * totalMs overwrites the running total, while durationMs of this one stall only raises
     * longestRebufferMs if larger.
     */
    fun onRebufferEnded(player: Player, totalMs: Long, durationMs: Long) {
        rebufferTotalMs = totalMs
        longestRebufferMs = maxOf(longestRebufferMs, durationMs)
        record("rebuffer_ended", player.playbackState, player.currentPosition, mapOf("durationMs" to durationMs.toString()))
    }

    /**
     * Only fills firstFrameElapsedMs; unlike onRenderedFirstFrame it leaves startPositionMs and
     * renderedFirstFrameCount alone.
     */
    fun onSyntheticFirstFrame(player: Player) {
        if (firstFrameElapsedMs == null) firstFrameElapsedMs = SystemClock.elapsedRealtime() - sessionStartedAtMs
        record("synthetic_first_frame", player.playbackState, player.currentPosition)
    }

    /**
     * The only callback that passes a state to record, so only these events carry a playbackState
     * name.
     */
    fun onPlaybackStateChanged(eventTime: AnalyticsListener.EventTime, state: Int) =
        record("playback_state", state, eventTime.currentPlaybackPositionMs)

    fun onPlayWhenReadyChanged(eventTime: AnalyticsListener.EventTime, playWhenReady: Boolean, reason: Int) =
        record("play_when_ready", null, eventTime.currentPlaybackPositionMs, mapOf("value" to playWhenReady.toString(), "reason" to reason.toString()))

    fun onIsPlayingChanged(eventTime: AnalyticsListener.EventTime, isPlaying: Boolean) =
        record("is_playing", null, eventTime.currentPlaybackPositionMs, mapOf("value" to isPlaying.toString()))

    fun onIsLoadingChanged(eventTime: AnalyticsListener.EventTime, isLoading: Boolean) =
        record("is_loading", null, eventTime.currentPlaybackPositionMs, mapOf("value" to isLoading.toString()))

    fun onPlaybackParametersChanged(eventTime: AnalyticsListener.EventTime, playbackParameters: PlaybackParameters) =
        record("playback_parameters", null, eventTime.currentPlaybackPositionMs, mapOf("speed" to playbackParameters.speed.toString()))

    /**
     * renderedFirstFrameCount rises on every call, while the elapsed time and start position are
     * fixed by the first.
     */
    fun onRenderedFirstFrame(eventTime: AnalyticsListener.EventTime) {
        if (firstFrameElapsedMs == null) firstFrameElapsedMs = SystemClock.elapsedRealtime() - sessionStartedAtMs
        if (startPositionMs == null) startPositionMs = eventTime.currentPlaybackPositionMs
        renderedFirstFrameCount++
        record("first_frame", null, eventTime.currentPlaybackPositionMs)
    }

    /**
     * Keeps only the error code name; the exception's message is not recorded.
     */
    fun onPlayerError(eventTime: AnalyticsListener.EventTime, error: PlaybackException) =
        record("player_error", null, eventTime.currentPlaybackPositionMs, mapOf("code" to error.errorCodeName))

    fun onVideoDecoderInitialized(eventTime: AnalyticsListener.EventTime, decoderName: String, initializationDurationMs: Long) {
        videoDecoderName = decoderName
        videoDecoderInitMs = initializationDurationMs
        record("video_decoder", null, eventTime.currentPlaybackPositionMs, mapOf("name" to decoderName, "initMs" to initializationDurationMs.toString()))
    }

    /**
     * The release count rises after the event is recorded, via also.
     */
    fun onVideoDecoderReleased(eventTime: AnalyticsListener.EventTime, decoderName: String) =
        record("video_decoder_released", null, eventTime.currentPlaybackPositionMs, mapOf("name" to decoderName)).also { videoDecoderReleaseCount++ }

    /**
     * The format and the reuse evaluation are kept for formatInput in capture; the event itself
     * carries only mime type and size.
     */
    fun onVideoInputFormatChanged(eventTime: AnalyticsListener.EventTime, format: Format, decoderReuseEvaluation: DecoderReuseEvaluation?) {
        videoFormat = format
        videoReuse = decoderReuseEvaluation
        record("video_format", null, eventTime.currentPlaybackPositionMs, mapOf("mime" to format.sampleMimeType.orEmpty(), "size" to "${format.width}x${format.height}"))
    }

    fun onVideoSizeChanged(eventTime: AnalyticsListener.EventTime, videoSize: VideoSize) =
        record("video_size", null, eventTime.currentPlaybackPositionMs, mapOf("size" to "${videoSize.width}x${videoSize.height}"))

    /**
     * Adds the batch to the running total and tracks the largest single batch for
     * maxDroppedFramesInEvent.
     */
    fun onDroppedVideoFrames(eventTime: AnalyticsListener.EventTime, droppedFrames: Int, elapsedMs: Long) {
        this.droppedFrames += droppedFrames
        maxDroppedFramesInEvent = maxOf(maxDroppedFramesInEvent, droppedFrames)
        record("dropped_frames", null, eventTime.currentPlaybackPositionMs, mapOf("count" to droppedFrames.toString(), "elapsedMs" to elapsedMs.toString()))
    }

    fun onVideoFrameProcessingOffset(eventTime: AnalyticsListener.EventTime, totalProcessingOffsetUs: Long, frameCount: Int) {
        // Frequent and only meaningful as an average: not kept as an event.
        frameOffsetTotalUs += totalProcessingOffsetUs
        // Summing frame counts, not calls, makes the average per frame rather than per callback.
        frameOffsetCount += frameCount
    }

    fun onVideoDisabled(eventTime: AnalyticsListener.EventTime, decoderCounters: DecoderCounters) =
        record("video_disabled", null, eventTime.currentPlaybackPositionMs, mapOf("rendered" to decoderCounters.renderedOutputBufferCount.toString()))

    fun onAudioDecoderInitialized(eventTime: AnalyticsListener.EventTime, decoderName: String, initializationDurationMs: Long) {
        audioDecoderName = decoderName
        audioDecoderInitMs = initializationDurationMs
        record("audio_decoder", null, eventTime.currentPlaybackPositionMs, mapOf("name" to decoderName, "initMs" to initializationDurationMs.toString()))
    }

    fun onAudioDecoderReleased(eventTime: AnalyticsListener.EventTime, decoderName: String) =
        record("audio_decoder_released", null, eventTime.currentPlaybackPositionMs, mapOf("name" to decoderName)).also { audioDecoderReleaseCount++ }

    fun onAudioInputFormatChanged(eventTime: AnalyticsListener.EventTime, format: Format, decoderReuseEvaluation: DecoderReuseEvaluation?) {
        audioFormat = format
        audioReuse = decoderReuseEvaluation
        record("audio_format", null, eventTime.currentPlaybackPositionMs, mapOf("mime" to format.sampleMimeType.orEmpty(), "channels" to format.channelCount.toString()))
    }

    /**
     * Counts every underrun but keeps the buffer figures of the latest one only.
     */
    fun onAudioUnderrun(eventTime: AnalyticsListener.EventTime, bufferSize: Int, bufferSizeMs: Long, elapsedSinceLastFeedMs: Long) {
        audioUnderrunCount++
        lastUnderrun = Triple(bufferSize, bufferSizeMs, elapsedSinceLastFeedMs)
        record("audio_underrun", null, eventTime.currentPlaybackPositionMs, mapOf("bufferSizeMs" to bufferSizeMs.toString()))
    }

    /**
     * The parameter totalBytesLoaded shadows the property, so the estimator's byte count goes into
     * bandwidthTransfer and the property is not touched; no event is recorded.
     */
    fun onBandwidthEstimate(eventTime: AnalyticsListener.EventTime, totalLoadTimeMs: Int, totalBytesLoaded: Long, bitrateEstimate: Long) {
        bandwidthEstimateBps = bitrateEstimate
        bandwidthTransfer = totalLoadTimeMs to totalBytesLoaded
    }

    fun onLoadStarted(eventTime: AnalyticsListener.EventTime, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData) {
        // Starts are implied by their completion, cancel or error: only counted.
        loadStartedCount++
    }

    /**
     * Builds lastLoad from this load, keeping only the names of the response headers, never their
     * values.
     */
    fun onLoadCompleted(eventTime: AnalyticsListener.EventTime, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData) {
        totalBytesLoaded += loadEventInfo.bytesLoaded
        loadCompletedCount++
        lastLoad = PlaybackIssuePlaybackLoadInput(
            host = loadEventInfo.uri.host, scheme = loadEventInfo.uri.scheme, dataType = mediaLoadData.dataType.toString(),
            trackType = mediaLoadData.trackType.toString(), httpMethod = loadEventInfo.dataSpec.httpMethodString,
            position = loadEventInfo.dataSpec.position, length = loadEventInfo.dataSpec.length, durationMs = loadEventInfo.loadDurationMs,
            bytesLoaded = loadEventInfo.bytesLoaded, responseHeaderNames = loadEventInfo.responseHeaders.keys.filterNotNull()
        )
    }

    /**
     * Adds bytes and counts, but records no event and leaves lastLoad unchanged.
     */
    fun onLoadCanceled(eventTime: AnalyticsListener.EventTime, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData) {
        totalBytesLoaded += loadEventInfo.bytesLoaded
        loadCanceledCount++
    }

    fun onLoadError(
        eventTime: AnalyticsListener.EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
        error: IOException,
        wasCanceled: Boolean
    ) {
        // httpStatus is filled only when the error is an InvalidResponseCodeException; any other
        // IOException leaves it null.
        loadErrorCount++
        lastLoadError = PlaybackIssuePlaybackLoadErrorInput(
            host = loadEventInfo.uri.host, dataType = mediaLoadData.dataType.toString(), trackType = mediaLoadData.trackType.toString(),
            exceptionClass = error.javaClass.name, message = error.message,
            httpStatus = (error as? HttpDataSource.InvalidResponseCodeException)?.responseCode,
            wasCanceled = wasCanceled, bytesLoaded = loadEventInfo.bytesLoaded, durationMs = loadEventInfo.loadDurationMs
        )
        // Unlike completed or canceled loads, errors also enter the event log, with the
        // exception's simple class name and the result of safeHost on the full URI.
        record("load_error", null, eventTime.currentPlaybackPositionMs, mapOf("error" to error.javaClass.simpleName, "host" to safeHost(loadEventInfo.uri.toString())))
    }

    /** The player's state and this session's counters now. */
    private fun healthSnapshot(player: Player?): PlaybackIssuePlaybackHealthSnapshotInput = PlaybackIssuePlaybackHealthSnapshotInput(
        timeMs = System.currentTimeMillis(), elapsedMs = SystemClock.elapsedRealtime() - sessionStartedAtMs,
        playbackState = player?.playbackState?.let(::playbackStateName), playWhenReady = player?.playWhenReady,
        isPlaying = player?.isPlaying, isLoading = player?.isLoading, playbackSpeed = player?.playbackParameters?.speed,
        playbackPitch = player?.playbackParameters?.pitch, positionMs = player?.currentPosition,
        bufferedPositionMs = player?.bufferedPosition, durationMs = player?.duration?.takeIf { it != C.TIME_UNSET },
        bufferedPercentage = player?.bufferedPercentage, droppedFrames = droppedFrames, audioUnderrunCount = audioUnderrunCount,
        rebufferCount = rebufferCount, rebufferTotalMs = rebufferTotalMs, bandwidthEstimateBps = bandwidthEstimateBps,
        totalBytesLoaded = totalBytesLoaded, loadStartedCount = loadStartedCount, loadCompletedCount = loadCompletedCount,
        loadCanceledCount = loadCanceledCount, loadErrorCount = loadErrorCount
    )

    /** [format] as the report carries it, with how the player supports it and how its decoder was kept. */
    private fun formatInput(player: ExoPlayer?, format: Format?, trackType: Int, reuse: DecoderReuseEvaluation?): PlaybackIssuePlaybackFormatInput? {
        // A track type never seen reports no format at all rather than an empty one.
        format ?: return null
        // Looks through the current track groups for the first track whose format equals the
        // stored one; null when there is no player or that format is no longer among the current
        // tracks.
        val support = player?.currentTracks?.groups?.firstNotNullOfOrNull { group ->
            (0 until group.length).firstOrNull { group.getTrackFormat(it) == format }?.let { C.getFormatSupportString(group.getTrackSupport(it)) }
        }
        // Fields holding Format.NO_VALUE become null; frameRate is compared against NO_VALUE as a
        // float because the field is a Float.
        return PlaybackIssuePlaybackFormatInput(
            trackType = Util.getTrackTypeString(trackType), sampleMimeType = format.sampleMimeType, containerMimeType = format.containerMimeType,
            codecs = format.codecs, id = format.id, label = format.label, language = format.language,
            width = format.width.takeIf { it != Format.NO_VALUE }, height = format.height.takeIf { it != Format.NO_VALUE },
            frameRate = format.frameRate.takeIf { it != Format.NO_VALUE.toFloat() }, bitrate = format.bitrate.takeIf { it != Format.NO_VALUE },
            channelCount = format.channelCount.takeIf { it != Format.NO_VALUE }, sampleRate = format.sampleRate.takeIf { it != Format.NO_VALUE },
            colorTransfer = format.colorInfo?.colorTransfer, selectionFlags = format.selectionFlags, roleFlags = format.roleFlags,
            support = support, decoderReuseResult = reuse?.result?.toString(), decoderDiscardReasons = reuse?.discardReasons
        )
    }

    /**
     * This session as a report's playback analytics: its counters, decoders, formats, loads and
     * events, [player]'s state now, and [startupStages] (the loading steps). The rebuffers are the
     * position's stalls; [clickToFirstFrameMs] counts from the moment the stream was opened.
     */
    fun capture(
        player: ExoPlayer?,
        startupStages: List<PlaybackIssueLoadingEventInput>,
        clickToFirstFrameMs: Long?,
        currentRebufferMs: Long
    ): PlaybackIssuePlaybackAnalyticsInput {
        // Taken first, so its time and elapsed values anchor capturedAtMs, elapsedMs and
        // sessionStartedAtMs.
        val now = healthSnapshot(player)
        val recorded = events()
        // ensureUpdated is called before the counters are read so the figures are current.
        val counters = player?.videoDecoderCounters?.also { it.ensureUpdated() }
        // Each line reads like "1200ms dropped_frames count=5 elapsedMs=1000"; trim drops the
        // trailing space of an event without details, giving "300ms first_frame".
        val lines = recorded.map { event -> "${event.elapsedMs}ms ${event.name} ${event.details.entries.joinToString(" ")}".trim() }
        // sessionStartedAtMs is derived as wall time now minus elapsed, e.g. 90000 ms elapsed
        // dates the start 90 s ago; positionStallCount repeats rebufferCount, and the fresh
        // snapshot is appended after the stored ones.
        return PlaybackIssuePlaybackAnalyticsInput(
            schemaVersion = 1, sessionStartedAtMs = System.currentTimeMillis() - now.elapsedMs, capturedAtMs = now.timeMs,
            elapsedMs = now.elapsedMs, clickToFirstFrameMs = clickToFirstFrameMs, initToFirstFrameMs = firstFrameElapsedMs,
            startPositionMs = startPositionMs, eventCount = eventCount, lastEventElapsedMs = recorded.lastOrNull()?.elapsedMs,
            playbackState = player?.playbackState, playbackStateName = now.playbackState, playWhenReady = now.playWhenReady,
            isPlaying = now.isPlaying, isLoading = now.isLoading, playbackSpeed = now.playbackSpeed, playbackPitch = now.playbackPitch,
            positionMs = now.positionMs, bufferedPositionMs = now.bufferedPositionMs, durationMs = now.durationMs,
            bufferedPercentage = now.bufferedPercentage, firstFrameElapsedMs = firstFrameElapsedMs,
            renderedFirstFrameCount = renderedFirstFrameCount, rebufferCount = rebufferCount, rebufferTotalMs = rebufferTotalMs,
            currentRebufferMs = currentRebufferMs, positionStallCount = rebufferCount, longestPositionStallMs = longestRebufferMs,
            droppedFrames = droppedFrames, maxDroppedFramesInEvent = maxDroppedFramesInEvent,
            videoDecoderName = videoDecoderName, videoDecoderInitMs = videoDecoderInitMs, videoDecoderReleaseCount = videoDecoderReleaseCount,
            videoRenderedOutputBuffers = counters?.renderedOutputBufferCount, videoDroppedBuffers = counters?.droppedBufferCount,
            videoMaxConsecutiveDroppedBuffers = counters?.maxConsecutiveDroppedBufferCount,
            videoFrameProcessingOffsetAverageUs = if (frameOffsetCount > 0) frameOffsetTotalUs / frameOffsetCount else null,
            videoFormat = formatInput(player, videoFormat, C.TRACK_TYPE_VIDEO, videoReuse),
            audioDecoderName = audioDecoderName, audioDecoderInitMs = audioDecoderInitMs, audioDecoderReleaseCount = audioDecoderReleaseCount,
            audioUnderrunCount = audioUnderrunCount, audioUnderrunBufferSize = lastUnderrun?.first,
            audioUnderrunBufferSizeMs = lastUnderrun?.second, audioUnderrunElapsedSinceLastFeedMs = lastUnderrun?.third,
            audioFormat = formatInput(player, audioFormat, C.TRACK_TYPE_AUDIO, audioReuse),
            bandwidthEstimateBps = bandwidthEstimateBps, bandwidthTransferDurationMs = bandwidthTransfer?.first,
            bandwidthBytesTransferred = bandwidthTransfer?.second, loadStartedCount = loadStartedCount,
            loadCompletedCount = loadCompletedCount, loadCanceledCount = loadCanceledCount, loadErrorCount = loadErrorCount,
            totalBytesLoaded = totalBytesLoaded, lastLoad = lastLoad, lastLoadError = lastLoadError,
            rawEventLines = lines, events = recorded, rawEvents = recorded.map { it.name },
            deepExoEvents = recorded.filter { it.name in EXO_EVENT_NAMES },
            stutterSignals = recorded.filter { it.name in STUTTER_EVENT_NAMES },
            healthSnapshots = synchronized(healthSnapshots) { healthSnapshots.toList() } + now,
            startupStages = startupStages
        )
    }

    /**
     * Unknown state values are reported as their number rather than dropped.
     */
    private fun playbackStateName(state: Int): String = when (state) {
        Player.STATE_IDLE -> "IDLE"
        Player.STATE_BUFFERING -> "BUFFERING"
        Player.STATE_READY -> "READY"
        Player.STATE_ENDED -> "ENDED"
        else -> state.toString()
    }

    private companion object {
        /**
         * Caps both the event log and the health snapshots, each separately.
         */
        const val MAX_EVENTS = 200

        /** Events Media3's own callbacks report (decoders, formats, states), as against the app's bookkeeping. */
        val EXO_EVENT_NAMES = setOf(
            "playback_state", "play_when_ready", "is_playing", "is_loading", "playback_parameters", "first_frame",
            "player_error", "video_decoder", "video_decoder_released", "video_format", "video_size", "video_disabled",
            "audio_decoder", "audio_decoder_released", "audio_format"
        )

        /** Events that show playback stuttering: rebuffers, dropped frames, audio underruns, failed loads. */
        val STUTTER_EVENT_NAMES = setOf("rebuffer_started", "rebuffer_ended", "dropped_frames", "audio_underrun", "load_error")
    }
}
