/*
 * Holds one optional raw record, which defaults to null when absent.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StreamClientResolveStreamDto(
  @Json(name = "raw")
  val raw: StreamClientResolveRawDto? = null
)
