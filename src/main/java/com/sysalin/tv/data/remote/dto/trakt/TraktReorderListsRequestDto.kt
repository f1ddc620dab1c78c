/*
 * Request body holding a list of Long values, sent under the JSON key "rank".
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TraktReorderListsRequestDto(
    @Json(name = "rank") val rank: List<Long>
)
