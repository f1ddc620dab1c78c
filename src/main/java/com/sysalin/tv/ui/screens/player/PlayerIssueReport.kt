/*
 * Builds a report on the current playback from the controller's state. The UI state, player,
 * diagnostics, last error and loading events are each read once at the start, so every nested
 * section describes the same moment. The stream URL appears only as SHA-256 hashes of the whole
 * URL and of the URL without its query, alongside its host, scheme, port and file extension.
 * Fields this player has no source for, such as the mpv, torrent and Dolby Vision conversion rows,
 * are filled with fixed values.
 */
package com.sysalin.tv.ui.screens.player

import android.net.Uri
import android.os.Build
import android.os.SystemClock
import androidx.media3.common.C
import com.sysalin.tv.BuildConfig
import com.sysalin.tv.data.remote.dto.PlaybackIssueAppDto
import com.sysalin.tv.data.remote.dto.PlaybackIssueContentDto
import com.sysalin.tv.data.remote.dto.PlaybackIssueDeviceDto
import com.sysalin.tv.data.remote.dto.PlaybackIssueDiagnosticsDto
import com.sysalin.tv.data.remote.dto.PlaybackIssueErrorDto
import com.sysalin.tv.data.remote.dto.PlaybackIssueLoadingDto
import com.sysalin.tv.data.remote.dto.PlaybackIssueLoadingEventDto
import com.sysalin.tv.data.remote.dto.PlaybackIssuePlayerDto
import com.sysalin.tv.data.remote.dto.PlaybackIssueReportRequestDto
import com.sysalin.tv.data.remote.dto.PlaybackIssueStreamDto
import com.sysalin.tv.data.repository.PlaybackIssueLoadingEventInput
import com.sysalin.tv.data.repository.toDto
import java.security.MessageDigest

/** The SHA-256 of [text] in hex: the report names the stream without its URL. */
private fun sha256(text: String): String =
    MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

/**
 * A report of the current playback for the reports server: the app and device, what played and
 * from where (the URL only as hashes), the player, the loading steps, the last error
 * ([lastPlaybackIssueError]), the last diagnostics and the playback's analytics
 * ([playbackAnalyticsDiagnostics]).
 */
internal fun PlayerRuntimeController.buildPlaybackIssueReport(reason: String): PlaybackIssueReportRequestDto {
    // One snapshot of the UI state. The loading, error and content fields all come from it, so a
    // state update during the build cannot mix old and new values.
    val state = _uiState.value
    // Null when no ExoPlayer exists. Every player-derived field then becomes null, and
    // exoPlayerCreated reports false.
    val player = _exoPlayer
    // The parsed URL supplies host, scheme, port and extension. A URL without a port gives -1,
    // which takeIf turns into null. For ".../movie.mkv?t=1" the last segment is "movie.mkv", so
    // the extension is "mkv". A segment without a dot gives "", which becomes null.
    val uri = Uri.parse(currentStreamUrl)
    // When no diagnostics were recorded, the diagnostics section falls back. Its timestamp becomes
    // now, its host becomes safeHost of the stream URL, and its network flags come from
    // playerSettings. firstFrameMs becomes 0 and result becomes "Reported".
    val diagnostics = lastPlaybackDiagnosticsForReport
    // May be null; then every error field except displayMessage is null. displayMessage prefers
    // the UI state's error text over this error's message.
    val error = lastPlaybackIssueError
    // Read once so that several fields share the same list: the loading phase, rawEventLines,
    // events and the analytics startupStages. The last event's timeMs is compared with
    // System.currentTimeMillis. For example, an event stamped 1 000 ms before now gives
    // phaseElapsedMs 1 000. With no events, the phase is "none" and phaseElapsedMs is 0.
    val events = loadingDiagnosticEvents()
    // Compared against SystemClock.elapsedRealtime, not wall time. A value of 0 means loading
    // never started, so elapsedMs is 0. For example, started at 10 000 with now at 12 500 gives 2
    // 500.
    val startedAt = state.loadingStartedAtMs
    // exoPlaybackStateName indexes a list whose slot 0 is empty, so Player states 1 to 4 map to
    // their names; for example, 3 gives "READY". currentRebufferMs is nonzero only while a
    // rebuffer is running, meaning rebufferStartedAtMs is above 0.
    return PlaybackIssueReportRequestDto(
        schemaVersion = 1,
        createdAtMs = System.currentTimeMillis(),
        app = PlaybackIssueAppDto(BuildConfig.APPLICATION_ID, BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE.toLong(), BuildConfig.DEBUG),
        device = PlaybackIssueDeviceDto(
            Build.MANUFACTURER, Build.BRAND, Build.MODEL, Build.PRODUCT, Build.VERSION.RELEASE, Build.VERSION.SDK_INT,
            Build.SUPPORTED_ABIS.toList()
        ),
        content = PlaybackIssueContentDto(contentId, contentType, state.currentVideoId, title, state.currentSeason, state.currentEpisode),
        stream = PlaybackIssueStreamDto(
            host = uri.host, scheme = uri.scheme, port = uri.port.takeIf { it > 0 },
            urlHash = sha256(currentStreamUrl), urlWithoutQueryHash = sha256(currentStreamUrl.substringBefore('?')),
            fileExtension = uri.lastPathSegment?.substringAfterLast('.', "")?.ifBlank { null },
            mimeType = player?.currentMediaItem?.localConfiguration?.mimeType,
            streamName = state.filename, addonName = state.sourceLine,
            videoHash = null, videoSize = null,
            requestHeaderNames = currentHeaders.keys.toList(), responseHeaderNames = emptyList()
        ),
        player = PlaybackIssuePlayerDto(
            engine = "exoplayer",
            positionMs = player?.currentPosition,
            durationMs = player?.duration?.takeIf { it != C.TIME_UNSET },
            bufferedPositionMs = player?.bufferedPosition,
            audioTrack = state.audioTracks.firstOrNull { it.isSelected }?.label,
            subtitleTrack = state.selectedAddonSubtitle?.lang ?: state.subtitleTracks.firstOrNull { it.isSelected }?.label,
            isTorrentStream = false
        ),
        loading = PlaybackIssueLoadingDto(
            phase = events.lastOrNull()?.phase ?: "none",
            message = state.loadingMessage,
            progress = state.loadingProgress,
            elapsedMs = if (startedAt > 0L) SystemClock.elapsedRealtime() - startedAt else 0L,
            phaseElapsedMs = events.lastOrNull()?.let { System.currentTimeMillis() - it.timeMs } ?: 0L,
            reportReason = reason,
            loadingOverlayVisible = state.showLoadingOverlay,
            loadingStatusVisible = state.loadingMessage != null,
            hasRenderedFirstFrame = hasRenderedFirstFrame,
            exoPlayerCreated = player != null,
            exoPlaybackState = player?.playbackState,
            exoPlaybackStateName = player?.playbackState?.let { listOf("", "IDLE", "BUFFERING", "READY", "ENDED").getOrNull(it) },
            exoIsLoading = player?.isLoading,
            exoPlayWhenReady = player?.playWhenReady,
            mpvAttached = false,
            startupRetryCount = autoRecoveryCount,
            errorRetryCount = autoRetryCount,
            timeoutRecoveryAttempts = timeoutRecoveryAttempts,
            isLoadingAddonSubtitles = false,
            addonSubtitlesCount = state.addonSubtitles.size,
            isLoadingSourceStreams = sourceLoadJob?.isActive == true,
            isLoadingEpisodeStreams = state.isEpisodeStreamsLoading,
            torrentDownloadSpeed = 0L, torrentPeers = 0, torrentSeeds = 0,
            rawEventLines = events.map { "${it.elapsedMs}ms ${it.phase} ${it.detail.orEmpty()}".trim() },
            events = events.map { PlaybackIssueLoadingEventDto(it.timeMs, it.elapsedMs, it.phase, it.message, it.progress, it.detail) }
        ),
        error = PlaybackIssueErrorDto(
            displayMessage = state.error ?: error?.message,
            errorCode = error?.errorCode, errorCodeName = error?.errorCodeName, exceptionClass = error?.exceptionName,
            causeClass = error?.causeName, causeMessage = error?.causeMessage, httpStatus = error?.httpStatusCode
        ),
        diagnostics = PlaybackIssueDiagnosticsDto(
            timestampMs = diagnostics?.timestampMs ?: System.currentTimeMillis(),
            host = diagnostics?.host ?: safeHost(currentStreamUrl),
            hdrCapsKnown = false, displayDv = false, displayHdr10 = false, displayHdr10Plus = false, codecDv7Supported = false,
            dv81DecoderName = null, bridgeReady = false,
            bridgeVersion = dv7ToDv81BridgeVersionForCurrentPlayback, bridgeReason = dv7ToDv81LastProbeReasonForCurrentPlayback,
            dv7ModeRequested = "off", dv7ModeEffective = "off", dv7AutoDecision = null,
            bufferEngineEnabled = diagnostics?.bufferEngineEnabled ?: playerSettings.bufferEngineEnabled,
            parallelNetworkEnabled = diagnostics?.parallelNetworkEnabled ?: playerSettings.useParallelConnections,
            firstFrameMs = diagnostics?.firstFrameMs ?: 0L,
            dv7DoviCalls = 0, dv7DoviSuccess = 0, dv7DoviSignalRewrites = 0, dvSourceProfile = null,
            videoResolution = diagnostics?.videoResolution, videoCodec = diagnostics?.videoCodec, videoHdrType = null,
            rebufferCount = rebufferCount, rebufferTotalMs = rebufferTotalMs,
            result = diagnostics?.result ?: "Reported"
        ),
        playbackAnalytics = playbackAnalyticsDiagnostics.capture(
            player = player,
            startupStages = events.map { PlaybackIssueLoadingEventInput(it.timeMs, it.elapsedMs, it.phase, it.message, it.progress, it.detail) },
            clickToFirstFrameMs = diagnostics?.firstFrameMs,
            currentRebufferMs = if (rebufferStartedAtMs > 0L) SystemClock.elapsedRealtime() - rebufferStartedAtMs else 0L
        ).toDto()
    )
}
