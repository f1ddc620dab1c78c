/*
 * Immutable value that pairs a session identifier with one playback target; equality and hashing
 * use both fields.
 */
package com.sysalin.tv.aioplay

data class AioPlayPlayback(
    val sessionId: String,
    val target: AioPlayPlaybackTarget
)
