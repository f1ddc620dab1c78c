/*
 * Holds one playback event as an immutable value: a name, two timestamps, optional state and
 * positions, and string details.
 */
package com.sysalin.tv.data.repository

data class PlaybackIssuePlaybackEventInput(
    val timeMs: Long,
    val elapsedMs: Long,
    val name: String,
    val playbackState: String?,
    val positionMs: Long?,
    val bufferedPositionMs: Long?,
    val details: Map<String, String>,
)
