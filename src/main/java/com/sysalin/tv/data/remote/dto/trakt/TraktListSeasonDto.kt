/*
 * Maps the JSON keys number and ids to nullable properties, each defaulting to null when absent.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class TraktListSeasonDto(
  @Json(name = "number")
  val number: Int? = null,
  @Json(name = "ids")
  val ids: TraktIdsDto? = null,
)
