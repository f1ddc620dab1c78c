/*
 * Holds one immutable snapshot of player state and running counters, with no behaviour beyond
 * data-class equality and copy.
 */
package com.sysalin.tv.data.repository

/**
 * Nullable state fields let an absent reading differ from zero, while the counters must always be
 * given.
 */
data class PlaybackIssuePlaybackHealthSnapshotInput(
    val timeMs: Long,
    val elapsedMs: Long,
    val playbackState: String?,
    val playWhenReady: Boolean?,
    val isPlaying: Boolean?,
    val isLoading: Boolean?,
    val playbackSpeed: Float?,
    val playbackPitch: Float?,
    val positionMs: Long?,
    val bufferedPositionMs: Long?,
    val durationMs: Long?,
    val bufferedPercentage: Int?,
    val droppedFrames: Int,
    val audioUnderrunCount: Int,
    val rebufferCount: Int,
    val rebufferTotalMs: Long,
    val bandwidthEstimateBps: Long?,
    val totalBytesLoaded: Long,
    val loadStartedCount: Int,
    val loadCompletedCount: Int,
    val loadCanceledCount: Int,
    val loadErrorCount: Int,
)
