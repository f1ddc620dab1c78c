package com.sysalin.tv.data.repository

/**
 * One startup stage of a playback (the loading overlay's phase), as the report's
 * PlaybackIssueLoadingEventDto carries it; message, progress and detail may be null.
 */
internal data class PlaybackIssueLoadingEventInput(
    val timeMs: Long,
    val elapsedMs: Long,
    val phase: String,
    val message: String?,
    val progress: Float?,
    val detail: String?,
)
