package com.sysalin.tv.aioplay

/** One episode of a series; season and episode are null where the server gives none. */
data class AioPlayVideo(
    val id: String,
    val title: String,
    val season: Int?,
    val episode: Int?
)
