package com.sysalin.tv.ui.screens.player

import android.os.SystemClock
import androidx.media3.common.Format
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.DecoderCounters
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData
import com.sysalin.tv.data.repository.PlaybackIssuePlaybackEventInput
import java.io.IOException

/**
 * Counts and keeps the last events of one playback session (the analytics listener and the rebuffer
 * bookkeeping feed it), for the diagnostics a playback issue report carries. Events past
 * [MAX_EVENTS] push out the oldest.
 */
internal class PlaybackAnalyticsDiagnostics {
    private val sessionStartedAtMs = SystemClock.elapsedRealtime()
    private val events = ArrayDeque<PlaybackIssuePlaybackEventInput>()

    var rebufferCount = 0
        private set
    var rebufferTotalMs = 0L
        private set
    var droppedFrames = 0
        private set
    var audioUnderrunCount = 0
        private set
    var loadErrorCount = 0
        private set
    var totalBytesLoaded = 0L
        private set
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
    var firstFrameElapsedMs: Long? = null
        private set

    /** The recorded events, oldest first. */
    fun events(): List<PlaybackIssuePlaybackEventInput> = synchronized(events) { events.toList() }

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
        synchronized(events) {
            if (events.size >= MAX_EVENTS) events.removeFirst()
            events.addLast(event)
        }
    }

    fun onRebufferStarted(player: Player, count: Int) {
        rebufferCount = count
        record("rebuffer_started", player.playbackState, player.currentPosition, mapOf("count" to count.toString()))
    }

    fun onRebufferEnded(player: Player, totalMs: Long, durationMs: Long) {
        rebufferTotalMs = totalMs
        record("rebuffer_ended", player.playbackState, player.currentPosition, mapOf("durationMs" to durationMs.toString()))
    }

    fun onSyntheticFirstFrame(player: Player) {
        if (firstFrameElapsedMs == null) firstFrameElapsedMs = SystemClock.elapsedRealtime() - sessionStartedAtMs
        record("synthetic_first_frame", player.playbackState, player.currentPosition)
    }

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

    fun onRenderedFirstFrame(eventTime: AnalyticsListener.EventTime) {
        if (firstFrameElapsedMs == null) firstFrameElapsedMs = SystemClock.elapsedRealtime() - sessionStartedAtMs
        record("first_frame", null, eventTime.currentPlaybackPositionMs)
    }

    fun onPlayerError(eventTime: AnalyticsListener.EventTime, error: PlaybackException) =
        record("player_error", null, eventTime.currentPlaybackPositionMs, mapOf("code" to error.errorCodeName))

    fun onVideoDecoderInitialized(eventTime: AnalyticsListener.EventTime, decoderName: String, initializationDurationMs: Long) {
        videoDecoderName = decoderName
        record("video_decoder", null, eventTime.currentPlaybackPositionMs, mapOf("name" to decoderName, "initMs" to initializationDurationMs.toString()))
    }

    fun onVideoDecoderReleased(eventTime: AnalyticsListener.EventTime, decoderName: String) =
        record("video_decoder_released", null, eventTime.currentPlaybackPositionMs, mapOf("name" to decoderName))

    fun onVideoInputFormatChanged(eventTime: AnalyticsListener.EventTime, format: Format, decoderReuseEvaluation: DecoderReuseEvaluation?) {
        videoFormat = format
        record("video_format", null, eventTime.currentPlaybackPositionMs, mapOf("mime" to format.sampleMimeType.orEmpty(), "size" to "${format.width}x${format.height}"))
    }

    fun onVideoSizeChanged(eventTime: AnalyticsListener.EventTime, videoSize: VideoSize) =
        record("video_size", null, eventTime.currentPlaybackPositionMs, mapOf("size" to "${videoSize.width}x${videoSize.height}"))

    fun onDroppedVideoFrames(eventTime: AnalyticsListener.EventTime, droppedFrames: Int, elapsedMs: Long) {
        this.droppedFrames += droppedFrames
        record("dropped_frames", null, eventTime.currentPlaybackPositionMs, mapOf("count" to droppedFrames.toString(), "elapsedMs" to elapsedMs.toString()))
    }

    fun onVideoFrameProcessingOffset(eventTime: AnalyticsListener.EventTime, totalProcessingOffsetUs: Long, frameCount: Int) {
        // Frequent and only meaningful as an average: not kept as an event.
    }

    fun onVideoDisabled(eventTime: AnalyticsListener.EventTime, decoderCounters: DecoderCounters) =
        record("video_disabled", null, eventTime.currentPlaybackPositionMs, mapOf("rendered" to decoderCounters.renderedOutputBufferCount.toString()))

    fun onAudioDecoderInitialized(eventTime: AnalyticsListener.EventTime, decoderName: String, initializationDurationMs: Long) {
        audioDecoderName = decoderName
        record("audio_decoder", null, eventTime.currentPlaybackPositionMs, mapOf("name" to decoderName, "initMs" to initializationDurationMs.toString()))
    }

    fun onAudioDecoderReleased(eventTime: AnalyticsListener.EventTime, decoderName: String) =
        record("audio_decoder_released", null, eventTime.currentPlaybackPositionMs, mapOf("name" to decoderName))

    fun onAudioInputFormatChanged(eventTime: AnalyticsListener.EventTime, format: Format, decoderReuseEvaluation: DecoderReuseEvaluation?) {
        audioFormat = format
        record("audio_format", null, eventTime.currentPlaybackPositionMs, mapOf("mime" to format.sampleMimeType.orEmpty(), "channels" to format.channelCount.toString()))
    }

    fun onAudioUnderrun(eventTime: AnalyticsListener.EventTime, bufferSize: Int, bufferSizeMs: Long, elapsedSinceLastFeedMs: Long) {
        audioUnderrunCount++
        record("audio_underrun", null, eventTime.currentPlaybackPositionMs, mapOf("bufferSizeMs" to bufferSizeMs.toString()))
    }

    fun onBandwidthEstimate(eventTime: AnalyticsListener.EventTime, totalLoadTimeMs: Int, totalBytesLoaded: Long, bitrateEstimate: Long) {
        bandwidthEstimateBps = bitrateEstimate
    }

    fun onLoadStarted(eventTime: AnalyticsListener.EventTime, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData) {
        // Starts are implied by their completion, cancel or error.
    }

    fun onLoadCompleted(eventTime: AnalyticsListener.EventTime, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData) {
        totalBytesLoaded += loadEventInfo.bytesLoaded
    }

    fun onLoadCanceled(eventTime: AnalyticsListener.EventTime, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData) {
        totalBytesLoaded += loadEventInfo.bytesLoaded
    }

    fun onLoadError(
        eventTime: AnalyticsListener.EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
        error: IOException,
        wasCanceled: Boolean
    ) {
        loadErrorCount++
        record("load_error", null, eventTime.currentPlaybackPositionMs, mapOf("error" to error.javaClass.simpleName, "host" to safeHost(loadEventInfo.uri.toString())))
    }

    private fun playbackStateName(state: Int): String = when (state) {
        Player.STATE_IDLE -> "IDLE"
        Player.STATE_BUFFERING -> "BUFFERING"
        Player.STATE_READY -> "READY"
        Player.STATE_ENDED -> "ENDED"
        else -> state.toString()
    }

    private companion object {
        const val MAX_EVENTS = 200
    }
}
