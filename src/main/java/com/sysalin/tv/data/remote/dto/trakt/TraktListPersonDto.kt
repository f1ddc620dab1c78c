/*
 * Maps the JSON keys name and ids to nullable properties, each null when its key is missing.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class TraktListPersonDto(
  @Json(name = "name")
  val name: String? = null,
  @Json(name = "ids")
  val ids: TraktIdsDto? = null,
)
