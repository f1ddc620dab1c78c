package com.sysalin.tv.ui.screens.player

import android.util.Log
import androidx.media3.common.PlaybackException
import androidx.media3.decoder.ffmpeg.FfmpegLibrary
import androidx.media3.exoplayer.DefaultRenderersFactory
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Automatic recoveries one stream may go through before its error is shown. */
private const val MAX_AUTO_RECOVERIES = 8

/** Plain retries of a stream after a retryable error. */
private const val MAX_AUTO_RETRIES = 2

/**
 * Releases the current ExoPlayer: its jobs stop, its listeners go, and [saveProgress] stores the
 * position first (a release for a new attempt at the same stream keeps it for the seek instead).
 */
internal fun releasePlayer(controller: PlayerRuntimeController, saveProgress: Boolean) {
    val player = controller._exoPlayer ?: return
    if (saveProgress) controller.saveWatchProgress()
    controller.isReleasingPlayer = true
    try {
        controller.stopProgressUpdates()
        controller.stopWatchProgressSaving()
        controller.cancelStallWatchdog()
        controller.cancelFirstFrameWatchdog()
        controller.cancelStartupWatchdog()
        controller.cancelStableProgressReset()
        controller.seekBufferingUiJob?.cancel()
        controller.playerListener?.let(player::removeListener)
        controller.playerReleased?.isReleased = true
        player.release()
    } finally {
        controller._exoPlayer = null
        controller.playbackSpeedAwareAudioSink = null
        controller.isReleasingPlayer = false
    }
}

/** The same stream again from [positionMs], with whatever recovery flags were set for it. */
private fun PlayerRuntimeController.restartCurrentStream(positionMs: Long, reason: String) {
    Log.i("PlayerViewModel", "RECOVERY reason=$reason positionMs=$positionMs host=${safeHost(currentStreamUrl)}")
    _uiState.update { it.copy(pendingSeekPosition = positionMs.takeIf { position -> position > 0L }) }
    initializePlayer(currentStreamUrl)
}

internal fun PlayerRuntimeController.retryCurrentStreamWithSafeAudioFallback(positionMs: Long) =
    restartCurrentStream(positionMs, if (hasTriedAudioPcmFallback) "audio_pcm" else "safe_audio")

internal fun PlayerRuntimeController.retryCurrentStreamWithAudioDisabled(positionMs: Long) =
    restartCurrentStream(positionMs, "audio_disabled")

internal fun PlayerRuntimeController.retryCurrentStreamWithDolbyVisionFallback(positionMs: Long) =
    restartCurrentStream(positionMs, "dv_to_hevc")

internal fun PlayerRuntimeController.retryCurrentStreamWithDv7Mode1Fallback(positionMs: Long) =
    restartCurrentStream(positionMs, "dv7_mode1")

/** A socket timeout: up to two new attempts. */
internal fun PlayerRuntimeController.retryCurrentStreamAfterTimeout(positionMs: Long) {
    timeoutRecoveryAttempts++
    restartCurrentStream(positionMs, "socket_timeout_$timeoutRecoveryAttempts")
}

internal fun PlayerRuntimeController.retryCurrentStreamAfterUnexpectedNpe(positionMs: Long) =
    restartCurrentStream(positionMs, "loader_npe")

internal fun PlayerRuntimeController.retryCurrentStreamAfterMediaPeriodHolderCrash(positionMs: Long) =
    restartCurrentStream(positionMs, "media_period_holder")

/** The server refused the range asked for: once per stream, again from the start. */
internal fun PlayerRuntimeController.retryCurrentStreamFromStartAfter416() {
    hasRetriedCurrentStreamAfter416 = true
    restartCurrentStream(0L, "http_416")
}

/** Whether another automatic recovery is allowed for this stream (each call uses one). */
internal fun PlayerRuntimeController.consumeAutoRecoveryBudget(errorMessage: String): Boolean {
    if (autoRecoveryCount >= MAX_AUTO_RECOVERIES) {
        Log.w("PlayerViewModel", "RECOVERY_BUDGET_EXHAUSTED error=$errorMessage")
        return false
    }
    autoRecoveryCount++
    return true
}

/** Notes an AudioTrack failure that happened while audio went out as a bitstream. */
internal fun PlayerRuntimeController.recordAudioTrackRejectionIfBitstream(error: PlaybackException) {
    if (isAudioOutputBypassing && isAudioTrackFailure(error)) {
        recordLoadingDiagnosticEvent(
            type = "audio_bitstream_rejected",
            message = error.errorCodeName,
            extraDetails = currentAudioPathDescription
        )
    }
}

/**
 * The AudioTrack refused to open for the device's audio: once per stream, again with the app's
 * FFmpeg decoder ahead of the device's, where its library loads and the decoder setting allows
 * app decoders after the device's (its default).
 */
internal fun PlayerRuntimeController.tryDeniedAudioFfmpegFallback(error: PlaybackException): Boolean {
    if (error.errorCode != PlaybackException.ERROR_CODE_AUDIO_TRACK_INIT_FAILED ||
        playerSettings.decoderPriority != DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON ||
        currentStreamUrl in ffmpegAudioForcedStreamUrls || !FfmpegLibrary.isAvailable()
    ) return false
    ffmpegAudioForcedStreamUrls += currentStreamUrl
    restartCurrentStream(_exoPlayer?.currentPosition ?: 0L, "ffmpeg_audio")
    return true
}

/** An AudioTrack failure while passing a bitstream through: once, again with decoded (PCM) audio. */
internal fun PlayerRuntimeController.tryAudioTrackPcmFallback(error: PlaybackException): Boolean {
    if (!isAudioTrackFailure(error) || !isAudioOutputBypassing || hasTriedAudioPcmFallback) return false
    hasTriedAudioPcmFallback = true
    retryCurrentStreamWithSafeAudioFallback(_exoPlayer?.currentPosition ?: 0L)
    return true
}

/** The source itself is gone: refused, missing or unreachable before anything played. */
internal fun PlayerRuntimeController.isDeadSourceHttpError(error: PlaybackException): Boolean {
    val code = findInvalidResponseCodeException(error)?.responseCode
    if (code != null) return code == 403 || code == 404 || code == 410 || code == 451
    return !hasRenderedFirstFrame && error.errorCode == PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED
}

internal fun PlayerRuntimeController.attemptDeadSourceFailover(error: PlaybackException, errorMessage: String): Boolean {
    if (hasRenderedFirstFrame) return false
    if (failoverToNextSource("dead_source ${error.errorCodeName}")) return true
    // The source list is still coming in: the error is handled again once it is there.
    val loading = sourceLoadJob?.takeIf { it.isActive } ?: return false
    val player = _exoPlayer
    scope.launch {
        loading.join()
        if (_exoPlayer === player) playerListener?.onPlayerError(error)
    }
    return true
}

/** Parsing failures would go to the other engine (libmpv), which this build does not have. */
internal fun PlayerRuntimeController.tryParsingErrorProbeFallback(
    error: PlaybackException,
    errorMessage: String,
    allowEngineFailover: Boolean,
    resumePositionMs: Long,
    userPausedManually: Boolean
): Boolean = false

/** Startup errors would switch to the other engine (libmpv), which this build does not have. */
internal fun PlayerRuntimeController.maybeAutoSwitchInternalPlayerOnStartupError(
    errorMessage: String,
    allowEngineFailover: Boolean
): Boolean = false

/** A live channel that fails moves on to its next source. */
internal fun PlayerRuntimeController.advanceToNextLiveSource(errorMessage: String): Boolean =
    isLiveStream && failoverToNextSource("live_source_failed")

/** Retryable errors (network, timeouts, stalls) get a couple of delayed new attempts. */
internal fun PlayerRuntimeController.attemptAutoRetry(error: PlaybackException, errorMessage: String): Boolean {
    if (!isRetryablePlaybackError(error) || autoRetryCount >= MAX_AUTO_RETRIES) return false
    autoRetryCount++
    val position = _exoPlayer?.currentPosition ?: 0L
    _uiState.update { it.copy(errorRecoveryMessage = errorMessage) }
    errorRetryJob?.cancel()
    errorRetryJob = scope.launch {
        delay(AUTO_RETRY_DELAY_MS * autoRetryCount)
        _uiState.update { it.copy(errorRecoveryMessage = null) }
        restartCurrentStream(position, "auto_retry_$autoRetryCount")
    }
    return true
}

/** Nothing played and the retries are spent: another source of the same video, if one is known. */
internal fun PlayerRuntimeController.attemptStartupExhaustedSourceFailover(errorMessage: String): Boolean =
    !hasRenderedFirstFrame && failoverToNextSource("startup_exhausted")

/**
 * Switches to the first source of the loaded source list not tried yet for this video; false when
 * there is none (the list loads as playback starts).
 */
internal fun PlayerRuntimeController.failoverToNextSource(reason: String): Boolean {
    val next = _uiState.value.sourceAllStreams.firstOrNull { stream ->
        val url = stream.streamUrl
        url != null && url !in triedStreamUrls
    } ?: return false
    Log.i("PlayerViewModel", "SOURCE_FAILOVER reason=$reason to=${safeHost(next.streamUrl)}")
    switchToStream(next, video = null)
    return true
}

private const val AUTO_RETRY_DELAY_MS = 2_000L
