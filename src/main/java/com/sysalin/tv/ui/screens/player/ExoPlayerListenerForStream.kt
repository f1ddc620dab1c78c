/*
 * Turns ExoPlayer callbacks for one stream into updates on a shared PlayerRuntimeController. State
 * changes drive the buffering UI, rebuffer accounting, the stall and first-frame watchdogs, the
 * startup autoplay decision, any pending resume seek and end-of-playback diagnostics. Play and
 * pause changes drive progress saving, the pause overlay and scrobble events, and the first
 * rendered frame clears the loading UI. Errors go through an ordered chain of recovery attempts,
 * and the first one that takes over ends the handling. Only when none does are the error, its
 * diagnostics and the UI error state recorded. State is shared through controller fields and two
 * Ref holders that this listener writes back to.
 */
package com.sysalin.tv.ui.screens.player

import android.os.SystemClock
import android.util.Log
import androidx.media3.common.MimeTypes
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.exoplayer.ExoPlayer
import com.sysalin.tv.R
import com.sysalin.tv.core.player.DoviBridge
import com.sysalin.tv.core.player.LastPlaybackDiagnostics
import com.sysalin.tv.core.player.PlaceholderStreamPolicy
import com.sysalin.tv.core.tracking.TrackingScrobbleAction
import com.sysalin.tv.data.local.Dv7HandlingMode
import com.sysalin.tv.data.local.PlayerSettings
import com.sysalin.tv.data.repository.PlaybackIssueErrorInput
import java.net.SocketTimeoutException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The Ref holders let this listener replace the diagnostics snapshot and clear the AFR settle-hold
 * flag so that the creator sees the change. The other constructor values are fixed for the
 * listener's lifetime and feed the startup policy, the AFR gates and engine failover.
 */
internal class ExoPlayerListenerForStream(
    private val controller: PlayerRuntimeController,
    private val player: ExoPlayer,
    private val currentDiagnostics: Ref.ObjectRef<LastPlaybackDiagnostics>,
    private val startPaused: Boolean,
    private val isTunneledPlayback: Boolean,
    private val afrSettleHoldPending: Ref.BooleanRef,
    private val playerSettings: PlayerSettings,
    private val allowEngineFailover: Boolean,
) : Player.Listener {
    /**
     * Every effect below runs in a fixed order on each transition. The method leaves early while
     * the player is being released, and it also stops when a READY stream is rejected as a
     * placeholder, so refreshStableProgressResetGate at the end is skipped in both cases.
     */
    override fun onPlaybackStateChanged(playbackState: Int) {
        if (controller.isReleasingPlayer) return
        controller.logScrobbleDiagnostic(
            "exo_playback_state",
            "playbackState=$playbackState playWhenReady=${player.playWhenReady} isPlaying=${player.isPlaying} userPaused=${controller.userPausedManually}"
        )

        if (playbackState == Player.STATE_BUFFERING || playbackState == Player.STATE_READY) {
            // The prefetch is unlocked on every BUFFERING or READY transition, not only the first
            // one, so once the player starts loading or is ready the lock no longer holds.
            controller.mediaSourceFactory.unlockStartupPrefetch()
        }

        // player.duration is C.TIME_UNSET, a large negative value, while the length is unknown.
        val playerDurationMs = player.duration
        // lastKnownDuration only grows. For example, a known 3_600_000 stays in place when the
        // player later reports TIME_UNSET or a shorter value.
        if (playerDurationMs > controller.lastKnownDuration) {
            controller.lastKnownDuration = playerDurationMs
        }

        val isPlayerBuffering = playbackState == Player.STATE_BUFFERING
        // The duration is clamped at zero, so an unknown duration reaches the timeline as 0.
        controller.updatePlaybackTimeline(
            durationMs = playerDurationMs.coerceAtLeast(0L)
        )
        // Completion is judged only on ENDED, using the larger of the current and last known
        // durations. For example, TIME_UNSET clamps to 0 and then to a last known 3_600_000, so a
        // reset duration does not hide the real length.
        val shouldTreatAsNaturalCompletion = if (playbackState == Player.STATE_ENDED) {
            shouldTreatAsNaturalPlaybackCompletion(
                hasRenderedFirstFrame = controller.hasRenderedFirstFrame,
                hasPlaybackError = controller._uiState.value.error?.isNotBlank() == true,
                reportedDurationMs = playerDurationMs.coerceAtLeast(0L).coerceAtLeast(controller.lastKnownDuration)
            )
        } else {
            false
        }
        // playbackEnded is recomputed on every transition, so any state other than ENDED clears
        // it. isBuffering is forced to false whenever the helper suppresses buffering UI around a
        // seek.
        controller._uiState.update {
            it.copy(
                isBuffering = if (
                    SysalinExoPlayerPerformanceHelper.shouldSuppressBufferingUi(
                        controller.suppressBufferingUiForSeek,
                        controller.seekBufferingUiDeferred,
                        isPlayerBuffering
                    )
                ) false else isPlayerBuffering,
                playbackEnded = shouldTreatAsNaturalCompletion
            )
        }

        controller.updateAudioControlAvailability()

        if (playbackState == Player.STATE_BUFFERING) {
            // A rebuffer is only opened after the first frame has rendered, and only if none is
            // already open. rebufferStartedAtMs == 0 is the "none open" sentinel. Startup
            // buffering therefore never counts as a rebuffer.
            if (controller.hasRenderedFirstFrame && controller.rebufferStartedAtMs == 0L) {
                controller.rebufferStartedAtMs = SystemClock.elapsedRealtime()
                // A rebuffer counts as seek-induced when it starts within seekRebufferGraceMs of
                // the last seek. For example, with a grace of 1000 ms, a seek at 10_000 and
                // buffering at 10_800 gives 800 <= 1000, so the rebuffer is excluded.
                controller.currentRebufferSeekInduced = (
                    controller.rebufferStartedAtMs - controller.lastSeekWallMs
                    ) <= controller.seekRebufferGraceMs
                if (!controller.currentRebufferSeekInduced) {
                    // Only rebuffers that are not seek-induced raise the count and reach
                    // analytics. Seek-induced ones are only logged.
                    controller.rebufferCount++
                    controller.playbackAnalyticsDiagnostics.onRebufferStarted(player, controller.rebufferCount)
                    android.util.Log.i(
                        "PlayerViewModel",
                        "REBUFFER: count=${controller.rebufferCount} totalRebufferMs=${controller.rebufferTotalMs} bufferEngine=${currentDiagnostics.element.bufferEngineEnabled} dv7dovi=${controller.isExperimentalDv7ToDv81ActiveForCurrentPlayback} host=${safeHost(controller.currentStreamUrl)}"
                    )
                } else {
                    android.util.Log.i(
                        "PlayerViewModel",
                        "REBUFFER_SEEK_EXCLUDED: sinceSeekMs=${controller.rebufferStartedAtMs - controller.lastSeekWallMs}"
                    )
                }
            }
        } else {
            // Any state other than BUFFERING closes an open rebuffer. Its duration is added to the
            // total only if it was not seek-induced, and the sentinel and flag are reset for both
            // kinds.
            if (controller.rebufferStartedAtMs != 0L) {
                // Clamped so that a negative difference can never lower the running total.
                val dur = (SystemClock.elapsedRealtime() - controller.rebufferStartedAtMs).coerceAtLeast(0L)
                if (!controller.currentRebufferSeekInduced) {
                    controller.rebufferTotalMs += dur
                    controller.playbackAnalyticsDiagnostics.onRebufferEnded(player, controller.rebufferTotalMs, dur)
                }
                controller.rebufferStartedAtMs = 0L
                controller.currentRebufferSeekInduced = false
                // Rearm the passthrough resync once a rebuffer has ended.
                controller.playbackSpeedAwareAudioSink?.armPassthroughResync()
            }
        }
        // Before the first frame, buffering either reopens the loading overlay with controls
        // hidden (when the overlay is enabled but not showing) or only refreshes the message. Each
        // branch records its own diagnostic event.
        if (playbackState == Player.STATE_BUFFERING && !controller.hasRenderedFirstFrame) {
            controller._uiState.update {
                if (it.loadingOverlayEnabled && !it.showLoadingOverlay) {
                    controller.recordLoadingDiagnosticEvent(
                        type = "buffering_before_first_frame",
                        message = controller.context.getString(R.string.player_loading_buffering),
                        extraDetails = "overlay_reopened"
                    )
                    it.copy(
                        showControls = false,
                        showLoadingOverlay = true,
                        loadingMessage = controller.context.getString(R.string.player_loading_buffering)
                    )
                } else {
                    controller.recordLoadingDiagnosticEvent(
                        type = "buffering_before_first_frame",
                        message = controller.context.getString(R.string.player_loading_buffering)
                    )
                    it.copy(loadingMessage = controller.context.getString(R.string.player_loading_buffering))
                }
            }
        }
        if (playbackState == Player.STATE_BUFFERING) {
            // The stall watchdog is scheduled on each entry into BUFFERING and cancelled on every
            // other state, so it can only fire while buffering continues.
            controller.maybeScheduleStallWatchdog()
        } else {
            controller.cancelStallWatchdog()
        }

        // When a new buffering phase starts after the seek's READY was only assumed, the ready
        // timestamp and latency go back to their unset values, 0 and -1. The READY branch below
        // can then measure them again.
        if (playbackState == Player.STATE_BUFFERING &&
            controller.pendingSeekTelemetryAwaitingFirstFrame &&
            controller.pendingSeekTelemetryReadyAssumed
        ) {
            controller.pendingSeekTelemetryReadyAtMs = 0L
            controller.pendingSeekTelemetryReadyLatencyMs = -1L
            controller.pendingSeekTelemetryReadyAssumed = false
        }

        when (playbackState) {
            Player.STATE_READY -> {
                // Reject streams that report STATE_READY but look like placeholders.
                val verdict = controller.probePlaceholderStream(player)
                if (verdict is PlaceholderStreamPolicy.Verdict.Reject &&
                    verdict.reason == PlaceholderStreamPolicy.Reason.ImplausibleSize
                ) {
                    controller.rejectPlaceholderStream(verdict)
                    // Returning skips the startup policy, the pending seek, the watchdog
                    // scheduling and the gate refresh for this transition.
                    return
                }

                // The ready latency is measured once per seek request: only when a request time
                // exists and no ready time has been recorded yet. For example, a request at
                // 1_000_000 and READY at 1_000_350 gives 350 ms. Both values use the wall clock.
                if (controller.pendingSeekTelemetryRequestedAtMs > 0L && controller.pendingSeekTelemetryReadyAtMs <= 0L) {
                    val readyLatencyMs = (System.currentTimeMillis() - controller.pendingSeekTelemetryRequestedAtMs).coerceAtLeast(0L)
                    controller.pendingSeekTelemetryReadyAtMs = System.currentTimeMillis()
                    controller.pendingSeekTelemetryReadyLatencyMs = readyLatencyMs
                }

                // The policy works on a snapshot of the startup flags and returns the next flags
                // plus one action. The controller adopts the next autoplay-enforcement flag on
                // every READY.
                val startupReadyState = PlayerStartupPlaybackPolicy.onStateReady(
                    PlayerStartupPlaybackPolicy.ReadyState(
                        shouldEnforceAutoplayOnFirstReady = controller.shouldEnforceAutoplayOnFirstReady,
                        hasRenderedFirstFrame = controller.hasRenderedFirstFrame,
                        userPausedManually = controller.userPausedManually,
                        startPaused = startPaused,
                        isTunneledPlayback = isTunneledPlayback
                    )
                )
                controller.shouldEnforceAutoplayOnFirstReady = startupReadyState.nextState.shouldEnforceAutoplayOnFirstReady
                // The policy's first-frame flag is copied back only for tunneled playback. It then
                // performs the same watchdog cancel and timeout retraction that
                // onRenderedFirstFrame does.
                if (startupReadyState.nextState.hasRenderedFirstFrame && isTunneledPlayback) {
                    controller.hasRenderedFirstFrame = true
                    controller.cancelStartupWatchdog()
                    controller.retractStartupTimeoutErrorAfterFirstFrame()
                }
                when (val action = startupReadyState.action) {
                    PlayerStartupPlaybackPolicy.ReadyAction.None -> Unit
                    is PlayerStartupPlaybackPolicy.ReadyAction.ColdStartPrime -> {
                        // A cold start may use a parked startup hold only if one is pending. The
                        // flag is cleared right after, so at most one start consumes it, whether
                        // cold or tunneled.
                        controller.startPlaybackThroughAfrGates(
                            player = player,
                            setPlayWhenReady = action.setPlayWhenReady,
                            callPlay = action.callPlay,
                            allowParkedStartupHold = afrSettleHoldPending.element
                        )
                        afrSettleHoldPending.element = false
                    }
                    is PlayerStartupPlaybackPolicy.ReadyAction.PreFirstFrameResume -> {
                        // A resume before the first frame never allows the parked hold.
                        controller.startPlaybackThroughAfrGates(
                            player = player,
                            setPlayWhenReady = action.setPlayWhenReady,
                            callPlay = action.callPlay,
                            allowParkedStartupHold = false
                        )
                    }
                    is PlayerStartupPlaybackPolicy.ReadyAction.PostFirstFrameResume -> {
                        // After the first frame, playWhenReady is always passed as false; only the
                        // action's callPlay choice is honored.
                        controller.startPlaybackThroughAfrGates(
                            player = player,
                            setPlayWhenReady = false,
                            callPlay = action.callPlay,
                            allowParkedStartupHold = false
                        )
                    }
                    is PlayerStartupPlaybackPolicy.ReadyAction.TunneledFirstReady -> {
                        // The tunneled first READY stands in for onRenderedFirstFrame: it unlocks
                        // the prefetch, reports a synthetic first frame and clears the post-play
                        // dismissal.
                        controller.mediaSourceFactory.unlockStartupPrefetch()
                        controller.playbackAnalyticsDiagnostics.onSyntheticFirstFrame(player)
                        if (controller._uiState.value.postPlayDismissedForCurrentEpisode) {
                            controller._uiState.update { it.copy(postPlayDismissedForCurrentEpisode = false) }
                        }

                        controller.startPlaybackThroughAfrGates(
                            player = player,
                            setPlayWhenReady = action.setPlayWhenReady,
                            callPlay = action.callPlay,
                            allowParkedStartupHold = afrSettleHoldPending.element
                        )
                        afrSettleHoldPending.element = false

                        // With no pending resume seek, the player is nudged 100 ms forward, and
                        // never to below 100. For example, position 0 seeks to 100 and 5_000 seeks
                        // to 5_100. The nudge is skipped when a pending seek will reposition the
                        // player below anyway.
                        if (controller._uiState.value.pendingSeekPosition == null) {
                            val currentPos = player.currentPosition
                            player.seekTo((currentPos + 100L).coerceAtLeast(100L))
                        }
                        controller.finishLoadingDiagnostics("first_frame_ready")
                        // The returned snapshot replaces the shared diagnostics, so the ENDED and
                        // error paths build on it.
                        currentDiagnostics.element = controller.recordFirstFrameDiagnostics(
                            player,
                            currentDiagnostics.element,
                            playerSettings
                        )
                        // loadingProgress jumps to 1 only if a progress value was shown; null
                        // stays null.
                        controller._uiState.update {
                            it.copy(
                                isRefreshingOverlay = false,
                                showLoadingOverlay = false,
                                loadingMessage = null,
                                loadingProgress = if (it.loadingProgress != null) 1f else it.loadingProgress
                            )
                        }
                    }
                }

                // This runs before pendingSeekPosition is read, so any value it leaves there is
                // applied in this same READY pass.
                controller.tryApplyPendingResumeProgress(player)

                // Execute pending resume seek now that player is ready.
                val pendingSeek = controller._uiState.value.pendingSeekPosition
                // The seek usually causes buffering. With the helper enabled, the buffering UI is
                // deferred, and any earlier timer is cancelled so that only the latest seek's
                // timer ends the deferral. After the delay, isBuffering is recomputed from the
                // player's real state instead of being assumed. The pending seek is then cleared
                // so a later READY does not seek again.
                if (pendingSeek != null) {
                    player.seekTo(pendingSeek)
                    if (SysalinExoPlayerPerformanceHelper.enabled) {
                        controller.seekBufferingUiDeferred = true
                        controller.seekBufferingUiJob?.cancel()
                        controller.seekBufferingUiJob = controller.scope.launch {
                            delay(SysalinExoPlayerPerformanceHelper.SeekBufferingUiDelayMs)
                            controller.seekBufferingUiDeferred = false
                            controller._uiState.update { current ->
                                current.copy(isBuffering = player.playbackState == Player.STATE_BUFFERING)
                            }
                            controller.seekBufferingUiJob = null
                        }
                    }
                    // Clear the pending seek.
                    controller._uiState.update { it.copy(pendingSeekPosition = null) }
                }

                // Auto-select subtitle once tracks are available
                controller.tryAutoSelectPreferredSubtitleFromAvailableTracks()
                // An unchanged copy of the selection parameters is reassigned. This always happens
                // before the first frame; after it, only when the helper does not guard track
                // rebuilds.
                if (!SysalinExoPlayerPerformanceHelper.shouldGuardTrackRebuild() || !controller.hasRenderedFirstFrame) {
                    player.trackSelectionParameters = player.trackSelectionParameters.buildUpon().build()
                }
                // The first-frame watchdog is scheduled on every READY that is not rejected. It is
                // cancelled on IDLE or ENDED, on the first rendered frame and on any player error.
                controller.maybeScheduleFirstFrameWatchdog()
            }
            Player.STATE_IDLE -> controller.cancelFirstFrameWatchdog()
            Player.STATE_ENDED -> controller.cancelFirstFrameWatchdog()
        }
        when (playbackState) {
            Player.STATE_ENDED -> {
                android.util.Log.i(
                    "PlayerViewModel",
                    "BUFFER_SUMMARY: rebuffers=${controller.rebufferCount} rebufferTotalMs=${controller.rebufferTotalMs} bufferEngine=${currentDiagnostics.element.bufferEngineEnabled} host=${safeHost(controller.currentStreamUrl)}"
                )
                // Only diagnostics whose result is exactly "Played" get the final rebuffer totals
                // and are written. The snapshot is captured before the launch, so the coroutine
                // writes it even if the shared element changes later. Write failures are
                // swallowed.
                if (currentDiagnostics.element.result == "Played") {
                    currentDiagnostics.element = currentDiagnostics.element.copy(
                        rebufferCount = controller.rebufferCount,
                        rebufferTotalMs = controller.rebufferTotalMs
                    )
                    val summary = currentDiagnostics.element
                    controller.lastPlaybackDiagnosticsForReport = summary
                    controller.scope.launch {
                        try {
                            controller.internalPlayerDiagnosticsWriter.log(summary)
                        } catch (_: Exception) { }
                    }
                }
                // This runs on every ENDED, whatever the diagnostics result and whether or not the
                // ending was judged natural above.
                controller.handleNaturalPlaybackEnded()
            }
        }
        controller.refreshStableProgressResetGate()
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        // The audio sink learns the active state before any UI or tracking work.
        controller.playbackSpeedAwareAudioSink?.setPlaybackActive(isPlaying)
        controller.logScrobbleDiagnostic(
            "exo_is_playing_changed",
            "isPlaying=$isPlaying playbackState=${player.playbackState} playWhenReady=${player.playWhenReady} userPaused=${controller.userPausedManually}"
        )
        controller._uiState.update {
            it.copy(isPlaying = isPlaying)
        }
        // Playing clears the manual-pause flag, which is what decides whether a later pause shows
        // the overlay. It then starts the progress and saving loops and emits the scrobble start.
        if (isPlaying) {
            controller.userPausedManually = false
            controller.cancelPauseOverlay()
            controller.startProgressUpdates()
            controller.startWatchProgressSaving()
            controller.scheduleHideControls()
            controller.tryShowParentalGuide()
            controller.emitScrobbleStart()
        } else {
            // Show pause overlay only when user manually pauses
            if (controller.userPausedManually) {
                // The pause overlay is only scheduled for a manual pause. Stops caused by
                // buffering, ending or errors cancel it instead.
                controller.schedulePauseOverlay()
            } else {
                controller.cancelPauseOverlay()
            }
            // Position updates continue while paused or buffering and stop only once playback has
            // ended or the player is idle.
            if (player.playbackState == Player.STATE_ENDED || player.playbackState == Player.STATE_IDLE) {
                controller.stopProgressUpdates()
            }
            // The periodic saving loop stops on every transition to not playing. The saves below
            // replace it for this moment.
            controller.stopWatchProgressSaving()
            if (player.playbackState == Player.STATE_BUFFERING) {
                // Buffering (e.g., seeking) — save progress but do NOT
                // emit any scrobble action. The user has not paused.
                controller.saveWatchProgressIfNeeded()
            } else {
                // The mapped tracking action picks the scrobble. START or no mapping emits
                // nothing, and the progress is saved either way.
                when (trackingActionForNonPlayingState(player.playbackState)) {
                    TrackingScrobbleAction.PAUSE -> controller.emitPauseScrobbleForCurrentProgress()
                    TrackingScrobbleAction.STOP -> controller.emitStopScrobbleForCurrentProgress()
                    TrackingScrobbleAction.START,
                    null -> Unit
                }
                controller.saveWatchProgress()
            }
        }
        controller.refreshStableProgressResetGate()
    }

    override fun onTracksChanged(tracks: Tracks) {
        // The available tracks are refreshed from every Tracks update; no filtering happens here.
        controller.updateAvailableTracks(tracks)
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        // Sizes with a zero dimension, such as the 0x0 unknown size, are ignored, so the last real
        // resolution is kept.
        if (videoSize.width > 0 && videoSize.height > 0) {
            controller.currentVideoWidth = videoSize.width
            controller.currentVideoHeight = videoSize.height
            Log.d("PlayerViewModel", "onVideoSizeChanged: updated resolution to ${videoSize.width}x${videoSize.height}")
        }
    }

    override fun onRenderedFirstFrame() {
        // The old flag is read before it is set, so the post-play reset and the diagnostics
        // recording run only for a truly first frame. If the tunneled READY path already set the
        // flag, its recorded diagnostics are not replaced here.
        val wasAlreadyRendered = controller.hasRenderedFirstFrame
        controller.hasRenderedFirstFrame = true
        controller.cancelStartupWatchdog()
        controller.retractStartupTimeoutErrorAfterFirstFrame()
        controller.mediaSourceFactory.unlockStartupPrefetch()
        // The source list is loaded only if it is still empty, so repeated first-frame callbacks
        // do not reload it.
        if (controller._uiState.value.sourceAllStreams.isEmpty()) {
            controller.loadSourceStreams(false)
        }
        if (!wasAlreadyRendered && controller._uiState.value.postPlayDismissedForCurrentEpisode) {
            controller._uiState.update { it.copy(postPlayDismissedForCurrentEpisode = false) }
        }
        controller.updateAudioControlAvailability()
        // Resume playback on the first rendered frame unless paused or an AFR switch is in flight.
        if (!startPaused && !controller.userPausedManually && !controller.afrTrackSwitchInFlight) {
            // Both playWhenReady and play() are set, so playback starts now and stays requested
            // after later buffering.
            player.playWhenReady = true
            player.play()
        }
        controller.refreshStableProgressResetGate()
        controller.cancelFirstFrameWatchdog()
        // Every loading indicator and the loading start time are cleared. loadingProgress becomes
        // 1 only if a value was showing.
        controller._uiState.update {
            it.copy(
                showLoadingOverlay = false,
                loadingMessage = null,
                loadingProgress = if (it.loadingProgress != null) 1f else it.loadingProgress,
                isLoading = false,
                loadingStartedAtMs = 0L,
                isRefreshingOverlay = false
            )
        }
        controller.finishLoadingDiagnostics("first_frame_rendered")
        if (!wasAlreadyRendered) {
            currentDiagnostics.element = controller.recordFirstFrameDiagnostics(
                player,
                currentDiagnostics.element,
                playerSettings
            )
        }
    }

    /**
     * Recovery attempts run in a fixed priority order, and each one that takes over returns. If
     * none does, or the budget is used up, the fatal tail records the error and shows it.
     */
    override fun onPlayerError(error: PlaybackException) {
        // Timeouts raised while the player is being released are expected; skip recovery.
        if (controller.isReleasingPlayer && error.errorCode == PlaybackException.ERROR_CODE_TIMEOUT) {
            return
        }
        // The first-frame watchdog is cancelled before any recovery, so it cannot fire against a
        // player that is being retried.
        controller.cancelFirstFrameWatchdog()

        // The message is computed once and passed to the recovery attempts; the UI error at the
        // end formats it again.
        val errorMessage = toDisplayMessage(error, controller.context)
        controller.cancelStableProgressReset()

        // A retryable error while in the background skips the budget and the fatal tail, so no
        // error is shown. The position is saved, with 0 when it is not positive, and any earlier
        // retry job is cancelled so only one is pending.
        if (controller.isInBackground && isRetryablePlaybackError(error)) {
            controller.backgroundCrashSavedPositionMs =
                player.currentPosition.takeIf { it > 0L } ?: 0L
            controller.pendingBackgroundCrashRecovery = true
            controller.errorRetryJob?.cancel()
            controller.errorRetryJob = controller.scope.launch {
                delay(2000L)
                val latch = controller.playerReleased
                // After 2 s the recovery is dropped if the player was released or the app is not
                // in the foreground. Either way the pending flag is cleared.
                if (latch?.isReleased == true || !controller.isAppInForeground) {
                    controller.pendingBackgroundCrashRecovery = false
                    return@launch
                }
                controller.pendingBackgroundCrashRecovery = false
                val savedPos = controller.backgroundCrashSavedPositionMs
                // Resume progress is built only for a positive saved position. contentId is used
                // as both content and video id, with "" for null. For example, 754_000 resumes
                // there, while 0 builds no resume progress before reinitializing.
                if (savedPos > 0) {
                    controller.pendingResumeProgress = com.sysalin.tv.domain.model.WatchProgress(
                        contentId = controller.contentId ?: "",
                        contentType = controller.contentType ?: "",
                        videoId = controller.contentId ?: "",
                        position = savedPos,
                        duration = 0,
                        lastWatched = 0
                    )
                }
                controller.isAwaitingResume = true
                controller._uiState.update { it.copy(error = null) }
                controller.initializePlayer(controller.currentStreamUrl.orEmpty())
            }
            return
        }

        // The audio track rejection is recorded before the budget check, so it is counted even
        // when no recovery follows.
        controller.recordAudioTrackRejectionIfBitstream(error)

        if (!controller.consumeAutoRecoveryBudget(errorMessage)) {
            // Budget exceeded — fall through to stop-on-error path below
        } else {
            // Dolby Vision decoder failure: retry at mode 1 or with the HEVC base layer (unless the
            // Dolby Vision setting is off: the error shows).
            if (isDolbyVisionDecoderFailure(error) && !controller.isMapDv7ToHevcActiveForCurrentPlayback &&
                controller.playerSettings.dv7HandlingMode != Dv7HandlingMode.OFF
            ) {
                // The first decoder failure in manual mode 2 retries the same URL at mode 1.
                // Adding the URL to the set makes this step happen at most once per URL; after
                // that, the HEVC path below runs.
                if (controller.isManualDv81Mode2ActiveForCurrentPlayback &&
                    controller.currentStreamUrl !in controller.dv7Mode1ForcedStreamUrls
                ) {
                    controller.dv7Mode1ForcedStreamUrls.add(controller.currentStreamUrl)
                    android.util.Log.i(
                        "PlayerViewModel",
                        "DV7_MODE2_PLAYBACK_FALLBACK: mode 2 decode failed; retrying stream at mode 1 host=${safeHost(controller.currentStreamUrl)}"
                    )
                    controller.retryCurrentStreamWithDv7Mode1Fallback(player.currentPosition)
                    return
                }
                if (controller.isExperimentalDv7ToDv81ActiveForCurrentPlayback &&
                    !controller.hasAttemptedDv7ToDv81ForCurrentPlayback
                ) {
                    // The conversion is marked as attempted and probed once per playback. The
                    // probe's reason and version are only stored; the HEVC base-layer retry below
                    // runs whatever the probe says.
                    controller.hasAttemptedDv7ToDv81ForCurrentPlayback = true
                    val probe = DoviBridge.probeRealtimeConversionSupport(controller.currentStreamUrl)
                    controller.dv7ToDv81LastProbeReasonForCurrentPlayback = probe.reason
                    controller.dv7ToDv81BridgeVersionForCurrentPlayback = probe.bridgeVersion
                }
                // The URL is added to dv7ToHevcForcedStreamUrls before the retry. This block is
                // skipped for playback where isMapDv7ToHevcActiveForCurrentPlayback is true.
                controller.dv7ToHevcForcedStreamUrls.add(controller.currentStreamUrl)
                controller.retryCurrentStreamWithDolbyVisionFallback(player.currentPosition)
                return
            }

            // FAILED_RUNTIME_CHECK while DV conversion is active (and not raised by the
            // stuck-buffering watchdog): retry at mode 1 or with the HDR10 base layer.
            if (error.errorCode == PlaybackException.ERROR_CODE_FAILED_RUNTIME_CHECK &&
                !isStuckBufferingWatchdog(error) &&
                (controller.isExperimentalDv7ToDv81ActiveForCurrentPlayback || controller.isManualDv81Mode2ActiveForCurrentPlayback) &&
                !controller.isMapDv7ToHevcActiveForCurrentPlayback
            ) {
                // This is the same mode-1-then-base-layer sequence, but only for
                // FAILED_RUNTIME_CHECK while a conversion mode is active. Errors raised by the
                // stuck-buffering watchdog are excluded.
                if (controller.isManualDv81Mode2ActiveForCurrentPlayback &&
                    controller.currentStreamUrl !in controller.dv7Mode1ForcedStreamUrls
                ) {
                    controller.dv7Mode1ForcedStreamUrls.add(controller.currentStreamUrl)
                    android.util.Log.i(
                        "PlayerViewModel",
                        "DV7_MODE2_RUNTIME_CHECK_FALLBACK: mode 2 hit FAILED_RUNTIME_CHECK; retrying stream at mode 1 host=${safeHost(controller.currentStreamUrl)}"
                    )
                    controller.retryCurrentStreamWithDv7Mode1Fallback(player.currentPosition)
                    return
                }
                if (controller.isExperimentalDv7ToDv81ActiveForCurrentPlayback &&
                    !controller.hasAttemptedDv7ToDv81ForCurrentPlayback
                ) {
                    controller.hasAttemptedDv7ToDv81ForCurrentPlayback = true
                    val probe = DoviBridge.probeRealtimeConversionSupport(controller.currentStreamUrl)
                    controller.dv7ToDv81LastProbeReasonForCurrentPlayback = probe.reason
                    controller.dv7ToDv81BridgeVersionForCurrentPlayback = probe.bridgeVersion
                }
                android.util.Log.i(
                    "PlayerViewModel",
                    "DV_RUNTIME_CHECK_FALLBACK: FAILED_RUNTIME_CHECK with DV conversion active; forcing HDR10 base layer for host=${safeHost(controller.currentStreamUrl)}"
                )
                controller.dv7ToHevcForcedStreamUrls.add(controller.currentStreamUrl)
                controller.retryCurrentStreamWithDolbyVisionFallback(player.currentPosition)
                return
            }

            // Decoding failures or failed runtime checks on an audio (or unknown)
            // renderer: step through safe audio, PCM, then audio disabled.
            if ((error.errorCode == PlaybackException.ERROR_CODE_DECODING_FAILED ||
                 error.errorCode == PlaybackException.ERROR_CODE_FAILED_RUNTIME_CHECK)
                && !controller.autoSwitchInternalPlayerOnErrorEnabled) {
                // This runs only when automatic internal-player switching is off. A failure whose
                // renderer format has a video MIME type skips this ladder, and a missing format or
                // MIME type is treated as audio.
                val format = (error as? ExoPlaybackException)?.rendererFormat
                val failingMime = format?.sampleMimeType
                val failureIsAudioOrUnscoped =
                    failingMime == null || MimeTypes.isAudio(failingMime)
                if (failureIsAudioOrUnscoped) {
                    // The ladder has three steps: retryCurrentStreamWithSafeAudioFallback, then
                    // one more such retry marked as the PCM attempt, then audio disabled. Each
                    // step is taken only if its flag or mode is not yet active, and once all are
                    // used the error falls through.
                    if (!controller.isSafeAudioModeActiveForCurrentPlayback) {
                        controller.safeAudioForcedStreamUrls.add(controller.currentStreamUrl)
                        controller.retryCurrentStreamWithSafeAudioFallback(player.currentPosition)
                        return
                    }
                    if (!controller.hasTriedAudioPcmFallback) {
                        controller.hasTriedAudioPcmFallback = true
                        controller.retryCurrentStreamWithSafeAudioFallback(player.currentPosition)
                        return
                    }
                    if (!controller.isAudioDisabledForCurrentPlayback) {
                        controller.audioDisabledForcedStreamUrls.add(controller.currentStreamUrl)
                        controller.retryCurrentStreamWithAudioDisabled(player.currentPosition)
                        return
                    }
                }
            }

            // AudioTrack was denied: try the FFmpeg audio fallback.
            if (controller.tryDeniedAudioFfmpegFallback(error)) {
                return
            }

            // AudioTrack init/write errors: try forcing PCM output.
            if (controller.tryAudioTrackPcmFallback(error)) {
                return
            }

            // Audio track failures: same three-step audio fallback.
            if (isAudioTrackFailure(error)) {
                if (!controller.isSafeAudioModeActiveForCurrentPlayback) {
                    controller.safeAudioForcedStreamUrls.add(controller.currentStreamUrl)
                    controller.retryCurrentStreamWithSafeAudioFallback(player.currentPosition)
                    return
                }
                if (!controller.hasTriedAudioPcmFallback) {
                    controller.hasTriedAudioPcmFallback = true
                    controller.retryCurrentStreamWithSafeAudioFallback(player.currentPosition)
                    return
                }
                if (!controller.isAudioDisabledForCurrentPlayback) {
                    controller.audioDisabledForcedStreamUrls.add(controller.currentStreamUrl)
                    controller.retryCurrentStreamWithAudioDisabled(player.currentPosition)
                    return
                }
            }

            // Playing without progress: same three-step audio fallback.
            if (isStuckPlayingNoProgress(error)) {
                if (!controller.isSafeAudioModeActiveForCurrentPlayback) {
                    controller.safeAudioForcedStreamUrls.add(controller.currentStreamUrl)
                    controller.retryCurrentStreamWithSafeAudioFallback(player.currentPosition)
                    return
                }
                if (!controller.hasTriedAudioPcmFallback) {
                    controller.hasTriedAudioPcmFallback = true
                    controller.retryCurrentStreamWithSafeAudioFallback(player.currentPosition)
                    return
                }
                if (!controller.isAudioDisabledForCurrentPlayback) {
                    controller.audioDisabledForcedStreamUrls.add(controller.currentStreamUrl)
                    controller.retryCurrentStreamWithAudioDisabled(player.currentPosition)
                    return
                }
            }

            // Look for a socket timeout anywhere in the cause chain.
            val timeoutCause = generateSequence<Throwable>(error) { it.cause }
                .firstOrNull { it is SocketTimeoutException }
            // Timeout retries are allowed only while timeoutRecoveryAttempts is below 2; this
            // method reads the counter but does not change it.
            if (timeoutCause != null && controller.timeoutRecoveryAttempts < 2) {
                controller.retryCurrentStreamAfterTimeout(player.currentPosition)
                return
            }

            if (isUnexpectedLoaderNullPointer(error) &&
                !controller.hasRetriedCurrentStreamAfterUnexpectedNpe
            ) {
                // The flag is set before the retry, so a second NPE of this kind on the same
                // playback goes on to the later handlers.
                controller.hasRetriedCurrentStreamAfterUnexpectedNpe = true
                controller.retryCurrentStreamAfterUnexpectedNpe(player.currentPosition)
                return
            }

            if (isMediaPeriodHolderStateCrash(error) &&
                !controller.hasRetriedCurrentStreamAfterMediaPeriodHolderCrash
            ) {
                // This is a one-shot retry per playback, like the NPE case, guarded by its own
                // flag.
                controller.hasRetriedCurrentStreamAfterMediaPeriodHolderCrash = true
                controller.retryCurrentStreamAfterMediaPeriodHolderCrash(player.currentPosition)
                return
            }

            // 416 Range Not Satisfiable: retry the stream from the start.
            val http416Cause = (error.cause as? HttpDataSource.InvalidResponseCodeException)
            if (http416Cause?.responseCode == 416 &&
                !controller.hasRetriedCurrentStreamAfter416
            ) {
                // This method only reads hasRetriedCurrentStreamAfter416; it never sets it.
                controller.retryCurrentStreamFromStartAfter416()
                return
            }

            // Failover is attempted only for errors the controller classifies as dead-source HTTP
            // errors. A failed attempt lets the chain continue.
            if (controller.isDeadSourceHttpError(error) &&
                controller.attemptDeadSourceFailover(error, errorMessage)) {
                return
            }

            // allowEngineFailover comes from the constructor, and the current pause intent is
            // passed along so a fallback can keep it.
            if (controller.tryParsingErrorProbeFallback(
                    error = error,
                    errorMessage = errorMessage,
                    allowEngineFailover = allowEngineFailover,
                    resumePositionMs = player.currentPosition,
                    userPausedManually = controller.userPausedManually
                )
            ) {
                return
            }

            if (controller.maybeAutoSwitchInternalPlayerOnStartupError(errorMessage, allowEngineFailover)) {
                return
            }


            // Live channel auto-advance: when a live stream fails, try the next
            // available source before showing any error UI.
            if (controller.hasRenderedFirstFrame &&
                (error.errorCode == PlaybackException.ERROR_CODE_IO_UNSPECIFIED ||
                    error.errorCode == PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED) &&
                controller.advanceToNextLiveSource(errorMessage)
            ) {
                // Because of the && order, advanceToNextLiveSource is only called for IO or
                // malformed-container errors after a first frame. Reaching this return means it
                // took over.
                return
            }

            // Generic automatic retry.
            if (controller.attemptAutoRetry(error, errorMessage)) {
                return
            }

            // This is the last recovery attempt before the error is treated as fatal.
            if (controller.attemptStartupExhaustedSourceFailover(errorMessage)) {
                return
            }
        }

        // An open rebuffer is closed with the same accounting as a state change, but here the
        // passthrough resync is not rearmed.
        if (controller.rebufferStartedAtMs != 0L) {
            val dur = (SystemClock.elapsedRealtime() - controller.rebufferStartedAtMs).coerceAtLeast(0L)
            if (!controller.currentRebufferSeekInduced) {
                controller.rebufferTotalMs += dur
                controller.playbackAnalyticsDiagnostics.onRebufferEnded(player, controller.rebufferTotalMs, dur)
            }
            controller.rebufferStartedAtMs = 0L
            controller.currentRebufferSeekInduced = false
        }
        // The error snapshot is kept for the report and the log, but it is not written back to the
        // shared diagnostics.
        val failedDiagnostics = currentDiagnostics.element.copy(
            rebufferCount = controller.rebufferCount,
            rebufferTotalMs = controller.rebufferTotalMs,
            result = "Error: $errorMessage"
        )
        controller.lastPlaybackDiagnosticsForReport = failedDiagnostics
        // The fields are filled from the exception and its direct cause; the HTTP status comes
        // from findInvalidResponseCodeException.
        controller.lastPlaybackIssueError = PlaybackIssueErrorInput(
            message = errorMessage,
            errorCode = error.errorCode,
            errorCodeName = error.errorCodeName,
            exceptionName = error.javaClass.name,
            causeName = error.cause?.javaClass?.name,
            causeMessage = error.cause?.message,
            httpStatusCode = findInvalidResponseCodeException(error)?.responseCode
        )
        // Failures while writing the error diagnostics are swallowed so that they cannot replace
        // the playback error.
        controller.scope.launch {
            try {
                controller.internalPlayerDiagnosticsWriter.log(failedDiagnostics)
            } catch (_: Exception) {}
        }
        // A queued next-episode autoplay is cancelled, so a fatal error never advances to the next
        // episode.
        controller.cancelNextEpisodeAutoPlayOnFatalError()
        // playbackEnded is forced to false so an error is never shown as the end of playback. All
        // overlays and loading flags are cleared, and any recovery message is dropped.
        controller._uiState.update {
            it.copy(
                playbackEnded = false,
                showLoadingOverlay = false,
                isLoading = false,
                loadingStartedAtMs = 0L,
                showPauseOverlay = false,
                error = toDisplayMessage(error, controller.context),
                errorRecoveryMessage = null
            )
        }
    }

}
