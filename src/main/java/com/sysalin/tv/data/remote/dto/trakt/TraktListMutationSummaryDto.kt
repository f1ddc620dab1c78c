/*
 * Maps the JSON keys updated_at and item_count to nullable properties that default to null when
 * absent.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class TraktListMutationSummaryDto(
  @Json(name = "updated_at")
  val updatedAt: String? = null,
  @Json(name = "item_count")
  val itemCount: Int? = null,
)
