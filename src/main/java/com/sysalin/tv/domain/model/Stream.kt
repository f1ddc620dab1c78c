package com.sysalin.tv.domain.model

import com.sysalin.tv.data.remote.dto.StreamClientResolveDto

/**
 * One playable source for a title, as an add-on (or a local plugin) returned it. Exactly one of
 * [url], [infoHash], [ytId] or [externalUrl] normally says how to play it.
 */
data class Stream(
    val name: String? = null,
    val title: String? = null,
    val description: String? = null,
    val url: String? = null,
    val ytId: String? = null,
    val infoHash: String? = null,
    val fileIdx: Int? = null,
    val externalUrl: String? = null,
    val sources: List<String>? = null,
    val behaviorHints: StreamBehaviorHints? = null,
    val addonName: String = "",
    val addonLogo: String? = null,
    val badges: List<StreamBadge> = emptyList(),
    val clientResolve: StreamClientResolveDto? = null,
    val debridCacheStatus: StreamDebridCacheStatus? = null,
    val isDirectDebrid: Boolean = false
) {
    /** The URL to play as it is, when the stream has one. */
    val streamUrl: String? get() = url?.takeIf { it.isNotBlank() }

    /** A torrent: an info hash, here or in the client-resolve data. */
    val isTorrent: Boolean get() = !infoHash.isNullOrBlank() || !clientResolve?.infoHash.isNullOrBlank()

    /** A torrent without a playable URL, which a debrid service must turn into one first. */
    fun needsLocalDebridResolve(): Boolean = isTorrent && streamUrl == null && !isDirectDebrid
}

/**
 * What a debrid service said about a stream's torrent, and which service said it.
 */
data class StreamDebridCacheStatus(
    val state: StreamDebridCacheState,
    val providerId: String? = null
)

/**
 * The stream's behaviorHints: [bingeGroup] ties a stream to the same source for the next
 * episode; [proxyHeaders] are sent with the request.
 */
data class StreamBehaviorHints(
    val notWebReady: Boolean? = null,
    val bingeGroup: String? = null,
    val countryWhitelist: List<String>? = null,
    val proxyHeaders: Map<String, String>? = null,
    val videoHash: String? = null,
    val videoSize: Long? = null,
    val filename: String? = null
)
