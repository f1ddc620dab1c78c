/*
 * Holds the action string of a scrobble response, null when absent.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TraktScrobbleResponseDto(
    @Json(name = "action") val action: String? = null
)
