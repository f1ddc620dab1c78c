package com.sysalin.tv.data.local

/** Where trailers are looked up: YouTube (through the in-app extractor) or IMDb. */
enum class TrailerSource {
    YOUTUBE,
    IMDB,
}

/**
 * Trailers on focused titles: whether they play, after how many seconds, with sound on the detail
 * page, and from which source.
 */
data class TrailerSettings(
    val enabled: Boolean = true,
    val delaySeconds: Int = 3,
    val detailAudioEnabled: Boolean = false,
    val source: TrailerSource = TrailerSource.YOUTUBE,
)
