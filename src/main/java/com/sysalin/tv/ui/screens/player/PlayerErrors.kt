package com.sysalin.tv.ui.screens.player

import android.content.Context
import android.media.AudioFormat
import android.net.Uri
import androidx.media3.common.C
import androidx.media3.common.MimeTypes
import androidx.media3.common.PlaybackException
import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.exoplayer.audio.AudioSink
import com.sysalin.tv.R

/** The message of the error the stall watchdog raises when buffering never ends. */
internal const val STUCK_BUFFERING_WATCHDOG_MESSAGE = "stuck_buffering_watchdog"

/** The message of the error raised when the player plays but its position stands still. */
internal const val STUCK_PLAYING_NO_PROGRESS_MESSAGE = "stuck_playing_no_progress"

/** The host of [url] for logs (never the whole URL, which may carry tokens); "?" when unknown. */
internal fun safeHost(url: String?): String =
    url?.let { runCatching { Uri.parse(it).host }.getOrNull() }?.takeIf { it.isNotBlank() } ?: "?"

/** The first [HttpDataSource.InvalidResponseCodeException] in the cause chain of [error]. */
internal fun findInvalidResponseCodeException(error: Throwable): HttpDataSource.InvalidResponseCodeException? =
    generateSequence(error) { it.cause }.filterIsInstance<HttpDataSource.InvalidResponseCodeException>().firstOrNull()

/** The text the player shows for [error]. */
internal fun toDisplayMessage(error: PlaybackException, context: Context): String {
    findInvalidResponseCodeException(error)?.let {
        return context.getString(R.string.player_error_http, it.responseCode)
    }
    return when (error.errorCode) {
        PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED,
        PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT,
        PlaybackException.ERROR_CODE_TIMEOUT -> context.getString(R.string.player_error_network)
        PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED,
        PlaybackException.ERROR_CODE_PARSING_MANIFEST_MALFORMED,
        PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED,
        PlaybackException.ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED,
        PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED -> context.getString(R.string.player_error_format)
        PlaybackException.ERROR_CODE_DECODER_INIT_FAILED,
        PlaybackException.ERROR_CODE_DECODER_QUERY_FAILED,
        PlaybackException.ERROR_CODE_DECODING_FAILED,
        PlaybackException.ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES -> context.getString(R.string.player_error_decoder)
        else -> context.getString(R.string.player_error_generic, error.errorCodeName)
    }
}

/** Errors a new attempt at the same stream can get past: network, timeouts and stalls. */
internal fun isRetryablePlaybackError(error: PlaybackException): Boolean = when (error.errorCode) {
    PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED,
    PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT,
    PlaybackException.ERROR_CODE_IO_UNSPECIFIED,
    PlaybackException.ERROR_CODE_TIMEOUT,
    PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW -> true
    else -> isStuckBufferingWatchdog(error)
}

/** A video decoder failure on a Dolby Vision format. */
internal fun isDolbyVisionDecoderFailure(error: PlaybackException): Boolean {
    val exo = error as? ExoPlaybackException ?: return false
    if (exo.type != ExoPlaybackException.TYPE_RENDERER) return false
    val mime = exo.rendererFormat?.sampleMimeType ?: return false
    return mime == MimeTypes.VIDEO_DOLBY_VISION && (
        error.errorCode == PlaybackException.ERROR_CODE_DECODER_INIT_FAILED ||
            error.errorCode == PlaybackException.ERROR_CODE_DECODING_FAILED ||
            error.errorCode == PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED ||
            error.errorCode == PlaybackException.ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES
        )
}

/** The error the stall watchdog raised. */
internal fun isStuckBufferingWatchdog(error: PlaybackException): Boolean =
    error.message == STUCK_BUFFERING_WATCHDOG_MESSAGE

/** The error raised for a player that plays without its position moving. */
internal fun isStuckPlayingNoProgress(error: PlaybackException): Boolean =
    error.message == STUCK_PLAYING_NO_PROGRESS_MESSAGE

/** The audio output failed: AudioTrack init or write errors, or AudioTrack init/write error codes. */
internal fun isAudioTrackFailure(error: PlaybackException): Boolean =
    error.errorCode == PlaybackException.ERROR_CODE_AUDIO_TRACK_INIT_FAILED ||
        error.errorCode == PlaybackException.ERROR_CODE_AUDIO_TRACK_WRITE_FAILED ||
        generateSequence<Throwable>(error) { it.cause }.any {
            it is AudioSink.InitializationException || it is AudioSink.WriteException
        }

/** A NullPointerException thrown from inside a loader, which a fresh attempt clears. */
internal fun isUnexpectedLoaderNullPointer(error: PlaybackException): Boolean =
    error.errorCode == PlaybackException.ERROR_CODE_IO_UNSPECIFIED &&
        generateSequence<Throwable>(error) { it.cause }.any { it is NullPointerException }

/** An IllegalStateException raised from the player's MediaPeriodHolder bookkeeping. */
internal fun isMediaPeriodHolderStateCrash(error: PlaybackException): Boolean =
    generateSequence<Throwable>(error) { it.cause }.any { cause ->
        cause is IllegalStateException && cause.stackTrace.any { it.className.endsWith("MediaPeriodHolder") }
    }

/**
 * Whether a failed HLS load should move to another variant instead of failing: only when Media3
 * offers a track fallback, for media or playlist loads refused as forbidden, missing or gone, or
 * failing on the server's side.
 */
internal fun shouldPreferAlternativeHlsTrack(responseCode: Int?, dataType: Int, canFallback: Boolean): Boolean {
    if (!canFallback || responseCode == null) return false
    if (dataType != C.DATA_TYPE_MEDIA && dataType != C.DATA_TYPE_MANIFEST) return false
    return responseCode == 403 || responseCode == 404 || responseCode == 410 || responseCode >= 500
}

/** The TMDB id of a "tmdb:<id>" content id (more ":"-parts may follow); null for other ids. */
internal fun extractTmdbId(id: String): Int? {
    val parts = id.trim().split(':')
    if (parts.size < 2 || !parts[0].equals("tmdb", ignoreCase = true)) return null
    return parts[1].toIntOrNull()
}

/** A short name for an audio MIME type. */
internal fun describeAudioMime(mime: String?): String = when (mime) {
    null -> "Unknown"
    MimeTypes.AUDIO_AC3 -> "AC-3"
    MimeTypes.AUDIO_E_AC3 -> "E-AC-3"
    MimeTypes.AUDIO_E_AC3_JOC -> "E-AC-3 Atmos"
    MimeTypes.AUDIO_AC4 -> "AC-4"
    MimeTypes.AUDIO_TRUEHD -> "TrueHD"
    MimeTypes.AUDIO_DTS -> "DTS"
    MimeTypes.AUDIO_DTS_HD -> "DTS-HD"
    MimeTypes.AUDIO_DTS_EXPRESS -> "DTS Express"
    MimeTypes.AUDIO_DTS_X -> "DTS:X"
    MimeTypes.AUDIO_AAC -> "AAC"
    MimeTypes.AUDIO_MPEG -> "MP3"
    MimeTypes.AUDIO_OPUS -> "Opus"
    MimeTypes.AUDIO_VORBIS -> "Vorbis"
    MimeTypes.AUDIO_FLAC -> "FLAC"
    MimeTypes.AUDIO_RAW -> "PCM"
    else -> mime.substringAfter('/')
}

/** A short name for an AudioTrack output encoding. */
internal fun describeAudioEncoding(encoding: Int): String = when (encoding) {
    AudioFormat.ENCODING_PCM_8BIT -> "PCM 8-bit"
    AudioFormat.ENCODING_PCM_16BIT -> "PCM 16-bit"
    AudioFormat.ENCODING_PCM_24BIT_PACKED -> "PCM 24-bit"
    AudioFormat.ENCODING_PCM_32BIT -> "PCM 32-bit"
    AudioFormat.ENCODING_PCM_FLOAT -> "PCM float"
    AudioFormat.ENCODING_AC3 -> "AC-3 passthrough"
    AudioFormat.ENCODING_E_AC3 -> "E-AC-3 passthrough"
    AudioFormat.ENCODING_E_AC3_JOC -> "E-AC-3 Atmos passthrough"
    AudioFormat.ENCODING_DOLBY_TRUEHD -> "TrueHD passthrough"
    AudioFormat.ENCODING_DTS -> "DTS passthrough"
    AudioFormat.ENCODING_DTS_HD -> "DTS-HD passthrough"
    AudioFormat.ENCODING_IEC61937 -> "IEC 61937 passthrough"
    else -> "Encoding $encoding"
}
