/*
 * Records one load error as immutable fields; only wasCanceled is non-null, and every other field
 * may be absent.
 */
package com.sysalin.tv.data.repository

data class PlaybackIssuePlaybackLoadErrorInput(
    val host: String?,
    val dataType: String?,
    val trackType: String?,
    val exceptionClass: String?,
    val message: String?,
    val httpStatus: Int?,
    val wasCanceled: Boolean,
    val bytesLoaded: Long?,
    val durationMs: Long?,
)
