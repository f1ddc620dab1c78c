package com.sysalin.tv.domain.model

/**
 * A title or one episode marked watched. [watchedAt] is epoch milliseconds.
 */
data class WatchedItem(
    val contentId: String,
    val contentType: String,
    val title: String = "",
    val season: Int? = null,
    val episode: Int? = null,
    val watchedAt: Long = System.currentTimeMillis()
)
