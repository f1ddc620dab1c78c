package com.sysalin.tv.data.trailer

/**
 * A playable trailer: [videoUrl], and [audioUrl] when the audio comes as a separate stream (null
 * when the video carries its own sound).
 */
data class TrailerPlaybackSource(
    val videoUrl: String,
    val audioUrl: String? = null
)
