/*
 * Holds the data of a create-torrent response; every field is optional and defaults to null.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TorboxCreateTorrentDataDto(
    @Json(name = "torrent_id") val torrentId: Int? = null,
    @Json(name = "id") val id: Int? = null,
    @Json(name = "hash") val hash: String? = null,
    @Json(name = "auth_id") val authId: String? = null
) {
    /**
     * Prefers torrent_id and falls back to id, so the result is null only when both keys were
     * missing or null.
     */
    fun resolvedTorrentId(): Int? = torrentId ?: id
}
