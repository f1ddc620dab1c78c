package com.sysalin.tv.ui.screens.player

import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.audio.ForwardingAudioSink

/**
 * Private top-level vals are visible only within this file.
 */
private val CEIL_FRONTIER_LOG_INTERVAL_MS = 1_000L
private val CEIL_TRACE_LOG_INTERVAL_MS = 1_000L
private val GOV_C_FREEZE_US = 300_000L
private val GOV_MAX_FREEZE_MS = 3_500L
private val GOV_ENGAGE_RATE_X100 = 150L
private val GOV_A_CAP_US = 2_000_000L
private val GOV_RATE_WINDOW_MS = 50L
private val GOV_TELEPORT_REJECT_X100 = 4_000L
private val GOV_LOG_INTERVAL_MS = 5L
private val JITTER_EVENT_MS = 20L
private val JITTER_MIN_INTERVAL_MS = 20L
private val JITTER_MIN_SAMPLES = 25
private val JITTER_MAX_WINDOW_MS = 250L
private val JITTER_MAX_PLAUSIBLE_MS = 500L
private val MEASURED_AUDIO_MIN_SPAN_US = 5_000_000L
private val TRUEHD_START_DEFER_CAP_MS = 1_500L
/**
 * The 192L keeps the product a Long; 192 * 1024 is 196,608 bytes.
 */
private val TRUEHD_START_MIN_BYTES = 192L * 1024
private val TRUEHD_STEP_CREDIT_CAP_MS = 3_000L
private val TRUEHD_STORM_LEAD_THRESHOLD_MS = 1_500L
private val TRUEHD_STORM_MONITOR_WINDOW_MS = 60_000L
private val TRUEHD_STORM_SAMPLE_CAP_MS = 2_000L
private val TRUEHD_WRITE_AHEAD_CEILING_MS = 700L
private val TRUEHD_PRESTART_SPAN_CAP_MS = 400L

/**
 * The player's audio sink, in front of Media3's: it remembers the input format it was configured
 * with (the audio path shown in diagnostics reads it) and whether playback is running, takes a
 * passthrough resync request after a rebuffer, and moves the picture's clock by the audio delay
 * ([audioDelayUs]: the audio is heard that much later than the picture). The pacing governor the
 * constants above belong to is not part of this build; audio goes to Media3's sink unchanged.
 */
internal class PlaybackSpeedAwareAudioSink(
    sink: AudioSink,
    private val audioDelayUs: () -> Long
) : ForwardingAudioSink(sink), MatRoutingAudioSink {
    @Volatile
    var lastConfiguredInputFormat: Format? = null
        private set

    @Volatile
    var isPlaybackActive: Boolean = false
        private set

    /** Set after a rebuffer, when a passthrough stream's output needs to catch up again. */
    @Volatile
    var isPassthroughResyncArmed: Boolean = false
        private set

    override fun configure(config: AudioSink.AudioSinkConfig) {
        lastConfiguredInputFormat = config.format
        super.configure(config)
    }

    fun armPassthroughResync() {
        isPassthroughResyncArmed = true
    }

    fun setPlaybackActive(active: Boolean) {
        isPlaybackActive = active
    }

    override fun getCurrentPositionUs(sourceEnded: Boolean): Long {
        val position = super.getCurrentPositionUs(sourceEnded)
        return if (position == AudioSink.CURRENT_POSITION_NOT_SET) position else position + audioDelayUs()
    }

    /** TrueHD configured as it is (not decoded) leaves as a bitstream, which an HDMI output carries in MAT frames. */
    override fun isMatActive(): Boolean = lastConfiguredInputFormat?.sampleMimeType == MimeTypes.AUDIO_TRUEHD
}
