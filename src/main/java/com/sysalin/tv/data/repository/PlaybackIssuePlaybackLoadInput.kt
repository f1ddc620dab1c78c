/*
 * Holds one load's request details, byte range, timing and response header names as plain values.
 */
package com.sysalin.tv.data.repository

/**
 * Every field except the header-name list may be null.
 */
data class PlaybackIssuePlaybackLoadInput(
    val host: String?,
    val scheme: String?,
    val dataType: String?,
    val trackType: String?,
    val httpMethod: String?,
    val position: Long?,
    val length: Long?,
    val durationMs: Long?,
    val bytesLoaded: Long?,
    val responseHeaderNames: List<String>
)
