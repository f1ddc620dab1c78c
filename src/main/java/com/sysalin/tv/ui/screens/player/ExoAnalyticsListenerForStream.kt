/*
 * Receives ExoPlayer analytics callbacks for one stream and passes most of them unchanged to
 * controller.playbackAnalyticsDiagnostics. A few callbacks also update shared state on the
 * controller. Audio-track setup and the start of playback build a readable "source → output" audio
 * path string. A change between PCM and non-PCM output re-runs the audio control availability
 * check. The video decoder name is written into the shared diagnostics box. Video format changes
 * go to controller.onVideoFormatKnown. Position discontinuities are stamped with elapsed realtime.
 * onAudioTrackInitialized always overwrites the audio path string, while onIsPlayingChanged only
 * fills it when it is still null.
 */
package com.sysalin.tv.ui.screens.player

import android.media.AudioFormat
import android.os.SystemClock
import android.util.Log

import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.DecoderCounters
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData

import com.sysalin.tv.core.player.LastPlaybackDiagnostics

import java.io.IOException

import kotlin.jvm.internal.Ref

/**
 * currentDiagnostics is a mutable box that the listener shares with its creator. The listener
 * replaces the boxed value rather than mutating it, so whoever holds the same Ref reads the latest
 * copy.
 */
internal class ExoAnalyticsListenerForStream(
    private val player: ExoPlayer,
    private val controller: PlayerRuntimeController,
    private val currentDiagnostics: Ref.ObjectRef<LastPlaybackDiagnostics>,
) : AnalyticsListener {
    override fun onAudioTrackInitialized(
        eventTime: AnalyticsListener.EventTime,
        audioTrackConfig: AudioSink.AudioTrackConfig,
    ) {
        // The source format comes from the player's currently selected audio track. It can be
        // null, and then sourceMime is null and the AC-3 transcode check below cannot match.
        val currentSourceFormat = player.audioFormat
        val sourceMime = currentSourceFormat?.sampleMimeType
        val sourceDesc = describeAudioMime(sourceMime)
        // An AC-3 output encoding for a source that isn't AC-3 means the audio was transcoded.
        val sinkDesc = if (
            audioTrackConfig.encoding == AudioFormat.ENCODING_AC3 &&
            sourceMime != null && sourceMime != MimeTypes.AUDIO_AC3
        ) "AC-3 transcode" else describeAudioEncoding(audioTrackConfig.encoding)
        // Builds the output half of the path string, for example "<encoding> (48 kHz, 6ch,
        // tunneled)". Each flag is appended only when it is set.
        val desc = buildString {
            append(sinkDesc)
            append(" (")
            // Integer division truncates the rate, so 44100 Hz shows as 44 kHz and 48000 Hz as 48
            // kHz.
            append(audioTrackConfig.sampleRate / 1000); append(" kHz")
            // channelConfig is an Android channel position mask, so its set bits count the
            // speakers. Stereo (front left and front right) gives 2 and a 5.1 mask gives 6. A mask
            // of 0 leaves the channel part out.
            val channelCount = Integer.bitCount(audioTrackConfig.channelConfig)
            if (channelCount > 0) append(", ${channelCount}ch")
            if (audioTrackConfig.tunneling) append(", tunneled")
            if (audioTrackConfig.offload) append(", offload")
            append(')')
        }
        // Overwrites any earlier description, including one set by the fallback in
        // onIsPlayingChanged, so the sink's real configuration takes priority.
        controller.currentAudioPathDescription = "$sourceDesc → $desc"
        // Any output encoding other than linear PCM counts as bypassing the audio processing.
        val encoding = audioTrackConfig.encoding
        // The three big-endian encodings are media3 C constants because AudioFormat has no
        // equivalents. They are checked so big-endian PCM is not mistaken for bitstream output.
        val isLinearPcmEncoding = encoding == AudioFormat.ENCODING_PCM_16BIT ||
            encoding == AudioFormat.ENCODING_PCM_8BIT ||
            encoding == AudioFormat.ENCODING_PCM_FLOAT ||
            encoding == AudioFormat.ENCODING_PCM_24BIT_PACKED ||
            encoding == AudioFormat.ENCODING_PCM_32BIT ||
            encoding == C.ENCODING_PCM_16BIT_BIG_ENDIAN ||
            encoding == C.ENCODING_PCM_24BIT_BIG_ENDIAN ||
            encoding == C.ENCODING_PCM_32BIT_BIG_ENDIAN
        val newBypassing = !isLinearPcmEncoding
        // The availability update runs only when the PCM/non-PCM state flips, so re-initializing
        // the track with the same kind of encoding does not repeat it.
        if (newBypassing != controller.isAudioOutputBypassing) {
            controller.isAudioOutputBypassing = newBypassing
            controller.updateAudioControlAvailability()
        }
    }

    override fun onPlaybackStateChanged(eventTime: AnalyticsListener.EventTime, state: Int) {
        controller.playbackAnalyticsDiagnostics.onPlaybackStateChanged(eventTime, state)
    }

    override fun onPlayWhenReadyChanged(
        eventTime: AnalyticsListener.EventTime,
        playWhenReady: Boolean,
        reason: Int,
    ) {
        controller.playbackAnalyticsDiagnostics.onPlayWhenReadyChanged(eventTime, playWhenReady, reason)
    }

    override fun onIsPlayingChanged(
        eventTime: AnalyticsListener.EventTime,
        isPlaying: Boolean,
    ) {
        // Diagnostics are forwarded before any path resolution, so the diagnostics record sees
        // every change, including a change to not playing.
        controller.playbackAnalyticsDiagnostics.onIsPlayingChanged(eventTime, isPlaying)

        // MAT active — the MAT frames are packed by the app's own routing sink.
        if (isPlaying && controller.currentAudioPathDescription == null) {
            // The MAT sink is optional. When it is absent or not active, the description stays
            // null and the generic fallback below gets its chance.
            val matSink = controller.matRoutingAudioSink
            if (matSink != null && matSink.isMatActive()) {
                // This fixed string is used whenever the MAT sink reports active, and no sample
                // rate or channel count is read from a format here.
                controller.currentAudioPathDescription =
                    "TrueHD → MAT passthrough, app-packed (IEC61937 192 kHz, 8ch)"
            }
        }

        // Resolve audio path description from actual runtime state as a fallback.
        if (isPlaying && controller.currentAudioPathDescription == null) {
            // Any exception raised while reading the formats is swallowed, which leaves the
            // description null so a later isPlaying=true event can try again.
            runCatching {
                val sourceFormat  = player.audioFormat
                // This is the format last handed to the speed-aware sink, which tells what the
                // sink actually receives as opposed to what the source carries.
                val configuredFmt = controller.playbackSpeedAwareAudioSink?.lastConfiguredInputFormat
                // Both MIME types are needed to tell decode, passthrough and transcode apart. If
                // either is missing, nothing is set.
                if (sourceFormat?.sampleMimeType != null && configuredFmt?.sampleMimeType != null) {
                    val sourceDesc = describeAudioMime(sourceFormat.sampleMimeType)
                    val desc = buildString {
                        when {
                            // A raw MIME type means the sink is fed decoded PCM, whatever the
                            // source codec.
                            configuredFmt.sampleMimeType == MimeTypes.AUDIO_RAW -> append("PCM decode")
                            // An unchanged MIME type means the compressed stream reaches the sink
                            // as is.
                            configuredFmt.sampleMimeType == sourceFormat.sampleMimeType ->
                                append("Passthrough ($sourceDesc)")
                            else -> {
                                append(describeAudioMime(configuredFmt.sampleMimeType))
                                append(" transcode")
                            }
                        }
                        append(" (")
                        // Format marks unknown values as negative, and the > 0 guards drop them.
                        // For example, 48000 Hz with 2 channels gives "PCM decode (48 kHz, 2ch)".
                        if (configuredFmt.sampleRate > 0) { append(configuredFmt.sampleRate / 1000); append(" kHz") }
                        if (configuredFmt.channelCount > 0) { append(", ${configuredFmt.channelCount}ch") }
                        append(')')
                    }
                    controller.currentAudioPathDescription = "$sourceDesc → $desc"
                }
            }
        }
    }

    override fun onIsLoadingChanged(
        eventTime: AnalyticsListener.EventTime,
        isLoading: Boolean,
    ) {
        controller.playbackAnalyticsDiagnostics.onIsLoadingChanged(eventTime, isLoading)
    }

    override fun onPlaybackParametersChanged(
        eventTime: AnalyticsListener.EventTime,
        playbackParameters: PlaybackParameters,
    ) {
        controller.playbackAnalyticsDiagnostics.onPlaybackParametersChanged(eventTime, playbackParameters)
    }

    override fun onRenderedFirstFrame(
        eventTime: AnalyticsListener.EventTime,
        output: Any,
        renderTimeMs: Long,
    ) {
        // Only eventTime is passed on, and the output surface and render time are not used.
        controller.playbackAnalyticsDiagnostics.onRenderedFirstFrame(eventTime)
    }

    override fun onPlayerError(
        eventTime: AnalyticsListener.EventTime,
        error: PlaybackException,
    ) {
        controller.playbackAnalyticsDiagnostics.onPlayerError(eventTime, error)
    }

    override fun onVideoDecoderInitialized(
        eventTime: AnalyticsListener.EventTime,
        decoderName: String,
        initializedTimestampMs: Long,
        initializationDurationMs: Long,
    ) {
        // copy keeps every other diagnostic field and replaces only the decoder name. A second
        // decoder initialization replaces the earlier name.
        currentDiagnostics.element = currentDiagnostics.element.copy(decoderName = decoderName)
        // Only the initialization duration is forwarded, and initializedTimestampMs is dropped.
        controller.playbackAnalyticsDiagnostics.onVideoDecoderInitialized(
            eventTime,
            decoderName,
            initializationDurationMs,
        )
        // The log line records the decoder, its init time and the host of the current stream URL
        // taken through safeHost.
        Log.i(
            "PlayerViewModel",
            "VIDEO_DECODER: name=$decoderName initMs=$initializationDurationMs host=${safeHost(controller.currentStreamUrl)}"
        )
    }

    override fun onVideoDecoderReleased(
        eventTime: AnalyticsListener.EventTime,
        decoderName: String,
    ) {
        controller.playbackAnalyticsDiagnostics.onVideoDecoderReleased(eventTime, decoderName)
    }

    override fun onVideoInputFormatChanged(
        eventTime: AnalyticsListener.EventTime,
        format: Format,
        decoderReuseEvaluation: DecoderReuseEvaluation?,
    ) {
        controller.playbackAnalyticsDiagnostics.onVideoInputFormatChanged(eventTime, format, decoderReuseEvaluation)
        // Runs after the diagnostics forwarding, so the controller reacts to each new video input
        // format, including a format change during playback.
        controller.onVideoFormatKnown(format)
    }

    override fun onVideoSizeChanged(
        eventTime: AnalyticsListener.EventTime,
        videoSize: VideoSize,
    ) {
        controller.playbackAnalyticsDiagnostics.onVideoSizeChanged(eventTime, videoSize)
    }

    override fun onDroppedVideoFrames(
        eventTime: AnalyticsListener.EventTime,
        droppedFrames: Int,
        elapsedMs: Long,
    ) {
        controller.playbackAnalyticsDiagnostics.onDroppedVideoFrames(eventTime, droppedFrames, elapsedMs)
    }

    override fun onVideoFrameProcessingOffset(
        eventTime: AnalyticsListener.EventTime,
        totalProcessingOffsetUs: Long,
        frameCount: Int,
    ) {
        controller.playbackAnalyticsDiagnostics.onVideoFrameProcessingOffset(
            eventTime,
            totalProcessingOffsetUs,
            frameCount,
        )
    }

    override fun onVideoDisabled(
        eventTime: AnalyticsListener.EventTime,
        decoderCounters: DecoderCounters,
    ) {
        controller.playbackAnalyticsDiagnostics.onVideoDisabled(eventTime, decoderCounters)
    }

    override fun onAudioDecoderInitialized(
        eventTime: AnalyticsListener.EventTime,
        decoderName: String,
        initializedTimestampMs: Long,
        initializationDurationMs: Long,
    ) {
        // As with the video decoder, only the duration is forwarded and the decoder name is not
        // stored in currentDiagnostics.
        controller.playbackAnalyticsDiagnostics.onAudioDecoderInitialized(
            eventTime,
            decoderName,
            initializationDurationMs,
        )
    }

    override fun onAudioDecoderReleased(
        eventTime: AnalyticsListener.EventTime,
        decoderName: String,
    ) {
        controller.playbackAnalyticsDiagnostics.onAudioDecoderReleased(eventTime, decoderName)
    }

    override fun onAudioInputFormatChanged(
        eventTime: AnalyticsListener.EventTime,
        format: Format,
        decoderReuseEvaluation: DecoderReuseEvaluation?,
    ) {
        controller.playbackAnalyticsDiagnostics.onAudioInputFormatChanged(eventTime, format, decoderReuseEvaluation)
    }

    override fun onAudioUnderrun(
        eventTime: AnalyticsListener.EventTime,
        bufferSize: Int,
        bufferSizeMs: Long,
        elapsedSinceLastFeedMs: Long,
    ) {
        controller.playbackAnalyticsDiagnostics.onAudioUnderrun(
            eventTime,
            bufferSize,
            bufferSizeMs,
            elapsedSinceLastFeedMs,
        )
    }

    override fun onBandwidthEstimate(
        eventTime: AnalyticsListener.EventTime,
        totalLoadTimeMs: Int,
        totalBytesLoaded: Long,
        bitrateEstimate: Long,
    ) {
        controller.playbackAnalyticsDiagnostics.onBandwidthEstimate(
            eventTime,
            totalLoadTimeMs,
            totalBytesLoaded,
            bitrateEstimate,
        )
    }

    override fun onLoadStarted(
        eventTime: AnalyticsListener.EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
    ) {
        controller.playbackAnalyticsDiagnostics.onLoadStarted(eventTime, loadEventInfo, mediaLoadData)
    }

    override fun onLoadCompleted(
        eventTime: AnalyticsListener.EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
    ) {
        controller.playbackAnalyticsDiagnostics.onLoadCompleted(eventTime, loadEventInfo, mediaLoadData)
    }

    override fun onLoadCanceled(
        eventTime: AnalyticsListener.EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
    ) {
        controller.playbackAnalyticsDiagnostics.onLoadCanceled(eventTime, loadEventInfo, mediaLoadData)
    }

    override fun onLoadError(
        eventTime: AnalyticsListener.EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
        error: IOException,
        wasCanceled: Boolean,
    ) {
        controller.playbackAnalyticsDiagnostics.onLoadError(
            eventTime,
            loadEventInfo,
            mediaLoadData,
            error,
            wasCanceled,
        )
    }

    override fun onPositionDiscontinuity(
        eventTime: AnalyticsListener.EventTime,
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        @Player.DiscontinuityReason reason: Int,
    ) {
        // Logs the current elapsed realtime next to the event's own realtimeMs, so the delay
        // between the event and its delivery can be read from the log.
        Log.w(
            "PlayerViewModel",
            "SEEK_TRACE DISCONTINUITY er=${SystemClock.elapsedRealtime()} reason=$reason oldMs=${oldPosition.positionMs} newMs=${newPosition.positionMs} eventRealtimeMs=${eventTime.realtimeMs}"
        )
        // Only seek-caused discontinuities update lastSeekWallMs. Auto transitions, removals and
        // skips leave it unchanged.
        if (reason == Player.DISCONTINUITY_REASON_SEEK) controller.lastSeekWallMs = SystemClock.elapsedRealtime()
        // Set for every discontinuity whatever its reason. It uses a second elapsedRealtime call,
        // so it can differ slightly from the value above.
        controller.snapShadowLastDiscontinuityWallMs = SystemClock.elapsedRealtime()
    }
}
