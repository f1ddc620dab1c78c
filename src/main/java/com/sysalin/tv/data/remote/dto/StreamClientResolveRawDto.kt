/*
 * Describes raw torrent details (names, sizes, tracker, indexer, network and a parsed part) as
 * Moshi's generated adapter reads them from JSON.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every field defaults to null, so JSON that lacks any of these keys still decodes.
 */
@JsonClass(generateAdapter = true)
data class StreamClientResolveRawDto(
    @Json(name = "torrentName") val torrentName: String? = null,
    @Json(name = "filename") val filename: String? = null,
    @Json(name = "size") val size: Long? = null,
    @Json(name = "folderSize") val folderSize: Long? = null,
    @Json(name = "tracker") val tracker: String? = null,
    @Json(name = "indexer") val indexer: String? = null,
    @Json(name = "network") val network: String? = null,
    @Json(name = "parsed") val parsed: StreamClientResolveParsedDto? = null
)
