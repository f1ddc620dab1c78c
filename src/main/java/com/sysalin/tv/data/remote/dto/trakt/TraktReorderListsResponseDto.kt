/*
 * Reply to a list reorder: an updated count and skipped ids, both optional and defaulting to null.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TraktReorderListsResponseDto(
    @Json(name = "updated") val updated: Int? = null,
    @Json(name = "skipped_ids") val skippedIds: List<Long>? = null
)
