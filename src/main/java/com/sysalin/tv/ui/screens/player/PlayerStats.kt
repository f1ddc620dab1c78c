/*
 * Builds the stats panel from the player's current video and audio formats, the UI state and the
 * controller's diagnostics fields, as four fixed sections of label and value rows. A null value
 * drops its row, and a section left with no rows is dropped, so the panel lists only what is
 * known. Each call reads everything afresh and returns a new list.
 */
package com.sysalin.tv.ui.screens.player

import androidx.media3.common.C
import androidx.media3.common.Format
import java.util.Locale

/**
 * What the stats panel shows of the playing stream: the video and audio formats, where it comes
 * from, and how the buffer has done, in the order of [StatsGroup].
 */
internal fun PlayerRuntimeController.statsSections(): List<StatsSection> {
    val player = _exoPlayer
    val video = player?.videoFormat
    val audio = player?.audioFormat
    val state = _uiState.value
    // Each pair with a null value is skipped, so "Codec" to null adds no row.
    fun rows(vararg pairs: Pair<String, String?>) = pairs.mapNotNull { (label, value) -> value?.let { StatsRow(label, it) } }
    // Frame rate uses the format's rate when it is above 0 and otherwise the detected rate, so
    // 23.976f gives "23.976 fps". For Buffered ahead, 65000 minus 60000 ms gives "5.0 s", and a
    // negative gap shows as 0.0.
    val sections = listOf(
        StatsSection(
            StatsGroup.VIDEO,
            rows(
                "Resolution" to video?.takeIf { it.width > 0 && it.height > 0 }?.let { "${it.width}x${it.height}" },
                "Codec" to video?.sampleMimeType,
                "Frame rate" to (video?.frameRate?.takeIf { it > 0f } ?: state.detectedFrameRate.takeIf { it > 0f })
                    ?.let { String.format(Locale.US, "%.3f fps", it) },
                "Decoder" to lastPlaybackDiagnosticsForReport?.decoderName
            )
        ),
        StatsSection(
            StatsGroup.AUDIO,
            rows(
                "Codec" to audio?.sampleMimeType,
                "Channels" to audio?.channelCount?.takeIf { it != Format.NO_VALUE }?.toString(),
                "Sample rate" to audio?.sampleRate?.takeIf { it != Format.NO_VALUE }?.let { "$it Hz" },
                "Output" to (currentAudioPathDescription ?: if (isAudioOutputBypassing) "Passthrough" else "Decoded")
            )
        ),
        StatsSection(
            StatsGroup.NETWORK,
            rows(
                "Host" to safeHost(currentStreamUrl),
                "Source" to state.sourceLine,
                "Bitrate" to (video?.bitrate ?: audio?.bitrate)?.takeIf { it != Format.NO_VALUE }?.let { "${it / 1000} kbps" }
            )
        ),
        StatsSection(
            StatsGroup.BUFFER,
            rows(
                "Buffered ahead" to player?.let { String.format(Locale.US, "%.1f s", (it.bufferedPosition - it.currentPosition).coerceAtLeast(0L) / 1000f) },
                "Rebuffers" to "$rebufferCount (${rebufferTotalMs} ms)",
                "Length" to player?.duration?.takeIf { it != C.TIME_UNSET }?.let(::formatPlaybackTime)
            )
        )
    )
    // A section whose values all came out null is left out of the list.
    return sections.filter { it.rows.isNotEmpty() }
}
