/*
 * Converts a playback capture into the DTO tree a playback issue report sends, with one
 * constructor call per level. Every argument is positional, so the order here must follow each
 * DTO's parameter order. A field added or moved on one side needs the same change on the other,
 * and two same-typed fields swapped would still compile but send wrong values. Nullable nested
 * objects stay null, and lists are mapped entry by entry in their order.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.data.remote.dto.PlaybackIssueLoadingEventDto
import com.sysalin.tv.data.remote.dto.PlaybackIssuePlaybackAnalyticsDto
import com.sysalin.tv.data.remote.dto.PlaybackIssuePlaybackEventDto
import com.sysalin.tv.data.remote.dto.PlaybackIssuePlaybackFormatDto
import com.sysalin.tv.data.remote.dto.PlaybackIssuePlaybackHealthSnapshotDto
import com.sysalin.tv.data.remote.dto.PlaybackIssuePlaybackLoadDto
import com.sysalin.tv.data.remote.dto.PlaybackIssuePlaybackLoadErrorDto

/** The capture as the report's `playbackAnalytics` sends it, field for field. */
internal fun PlaybackIssuePlaybackAnalyticsInput.toDto() = PlaybackIssuePlaybackAnalyticsDto(
    schemaVersion, sessionStartedAtMs, capturedAtMs, elapsedMs, clickToFirstFrameMs, initToFirstFrameMs, startPositionMs,
    eventCount, lastEventElapsedMs, playbackState, playbackStateName, playWhenReady, isPlaying, isLoading, playbackSpeed,
    playbackPitch, positionMs, bufferedPositionMs, durationMs, bufferedPercentage, firstFrameElapsedMs,
    renderedFirstFrameCount, rebufferCount, rebufferTotalMs, currentRebufferMs, positionStallCount, longestPositionStallMs,
    droppedFrames, maxDroppedFramesInEvent, videoDecoderName, videoDecoderInitMs, videoDecoderReleaseCount,
    videoRenderedOutputBuffers, videoDroppedBuffers, videoMaxConsecutiveDroppedBuffers, videoFrameProcessingOffsetAverageUs,
    videoFormat?.toDto(), audioDecoderName, audioDecoderInitMs, audioDecoderReleaseCount, audioUnderrunCount,
    audioUnderrunBufferSize, audioUnderrunBufferSizeMs, audioUnderrunElapsedSinceLastFeedMs, audioFormat?.toDto(),
    bandwidthEstimateBps, bandwidthTransferDurationMs, bandwidthBytesTransferred, loadStartedCount, loadCompletedCount,
    loadCanceledCount, loadErrorCount, totalBytesLoaded,
    lastLoad?.let {
        // Only the last load and the last load error are carried; a null one stays null.
        PlaybackIssuePlaybackLoadDto(
            it.host, it.scheme, it.dataType, it.trackType, it.httpMethod, it.position, it.length, it.durationMs, it.bytesLoaded,
            it.responseHeaderNames
        )
    },
    lastLoadError?.let {
        PlaybackIssuePlaybackLoadErrorDto(
            it.host, it.dataType, it.trackType, it.exceptionClass, it.message, it.httpStatus, it.wasCanceled, it.bytesLoaded, it.durationMs
        )
    },
    rawEventLines, events.map { it.toDto() }, rawEvents, deepExoEvents.map { it.toDto() }, stutterSignals.map { it.toDto() },
    healthSnapshots.map {
        // Each health snapshot is mapped field by field, keeping list order.
        PlaybackIssuePlaybackHealthSnapshotDto(
            it.timeMs, it.elapsedMs, it.playbackState, it.playWhenReady, it.isPlaying, it.isLoading, it.playbackSpeed,
            it.playbackPitch, it.positionMs, it.bufferedPositionMs, it.durationMs, it.bufferedPercentage, it.droppedFrames,
            it.audioUnderrunCount, it.rebufferCount, it.rebufferTotalMs, it.bandwidthEstimateBps, it.totalBytesLoaded,
            it.loadStartedCount, it.loadCompletedCount, it.loadCanceledCount, it.loadErrorCount
        )
    },
    startupStages.map { PlaybackIssueLoadingEventDto(it.timeMs, it.elapsedMs, it.phase, it.message, it.progress, it.detail) }
)

/**
 * Maps each entry of events; details goes across as it is.
 */
private fun PlaybackIssuePlaybackEventInput.toDto() =
    PlaybackIssuePlaybackEventDto(timeMs, elapsedMs, name, playbackState, positionMs, bufferedPositionMs, details)

/**
 * Serves both the video and the audio format.
 */
private fun PlaybackIssuePlaybackFormatInput.toDto() = PlaybackIssuePlaybackFormatDto(
    trackType, sampleMimeType, containerMimeType, codecs, id, label, language, width, height, frameRate, bitrate,
    channelCount, sampleRate, colorTransfer, selectionFlags, roleFlags, support, decoderReuseResult, decoderDiscardReasons
)
