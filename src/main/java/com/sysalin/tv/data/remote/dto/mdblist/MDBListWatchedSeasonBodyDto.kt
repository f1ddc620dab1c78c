/*
 * Describes a watched season in an MDBList payload, with its number, name, ids and parent show,
 * each optional and null when missing.
 */
package com.sysalin.tv.data.remote.dto.mdblist

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MDBListWatchedSeasonBodyDto(
    @Json(name = "number") val number: Int? = null,
    @Json(name = "name") val name: String? = null,
    @Json(name = "ids") val ids: MDBListSyncIdsDto? = null,
    @Json(name = "show") val show: MDBListSyncShowDto? = null
)
