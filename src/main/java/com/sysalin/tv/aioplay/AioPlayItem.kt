package com.sysalin.tv.aioplay

/**
 * A channel, movie or series (or, built from an episode, the video to play). [type] is the
 * server's: "tv" for a live channel, "movie" or "series".
 */
data class AioPlayItem(
    val id: String,
    val type: String,
    val name: String,
    val description: String?,
    val poster: String?,
    val background: String?,
    val logo: String?
)
