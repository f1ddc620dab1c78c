package com.sysalin.tv.core.player

import com.sysalin.tv.domain.model.Stream

/**
 * A stream picked ahead of playback from prefetched streams: the auto-play pick for [contentId]
 * (and [season]/[episode] of a series) with the URL and headers the player opens it with.
 * [heroSourceKey] is the details hero's prefetch key the pick was made for; null for other
 * prefetches (episode focus, Continue Watching).
 */
data class PrefetchedSelection(
    val contentId: String,
    val season: Int?,
    val episode: Int?,
    val stream: Stream,
    val url: String,
    val headers: Map<String, String>,
    val heroSourceKey: String?
)
