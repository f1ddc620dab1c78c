package com.sysalin.tv.data.trailer

/**
 * One format a trailer extraction offers, as the comparators rank it: on the default audio track
 * or not, its container [ext], whether its URL needs the "n" parameter deciphered ([hasN]), the
 * format's [priority] (lower first) and its [score] (higher first).
 */
internal data class StreamCandidate(
    val url: String,
    val ext: String?,
    val isDefaultAudioTrack: Boolean,
    val hasN: Boolean,
    val priority: Int,
    val score: Int
)
