/*
 * Moshi data class for the clientResolve object of a stream, holding torrent identifiers, media
 * identifiers, service fields and a nested stream object.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every field is nullable with a null default, so a partial object decodes; callers must check the
 * fields they need, such as infoHash or mediaId, for null.
 */
@JsonClass(generateAdapter = true)
data class StreamClientResolveDto(
    @Json(name = "type") val type: String? = null,
    @Json(name = "infoHash") val infoHash: String? = null,
    @Json(name = "fileIdx") val fileIdx: Int? = null,
    @Json(name = "magnetUri") val magnetUri: String? = null,
    @Json(name = "sources") val sources: List<String>? = null,
    @Json(name = "torrentName") val torrentName: String? = null,
    @Json(name = "filename") val filename: String? = null,
    @Json(name = "mediaType") val mediaType: String? = null,
    @Json(name = "mediaId") val mediaId: String? = null,
    @Json(name = "mediaOnlyId") val mediaOnlyId: String? = null,
    @Json(name = "title") val title: String? = null,
    @Json(name = "season") val season: Int? = null,
    @Json(name = "episode") val episode: Int? = null,
    @Json(name = "service") val service: String? = null,
    @Json(name = "serviceIndex") val serviceIndex: Int? = null,
    @Json(name = "serviceExtension") val serviceExtension: String? = null,
    @Json(name = "isCached") val isCached: Boolean? = null,
    @Json(name = "stream") val stream: StreamClientResolveStreamDto? = null
)
