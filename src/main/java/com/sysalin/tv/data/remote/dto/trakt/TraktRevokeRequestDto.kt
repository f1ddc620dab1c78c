/*
 * Body for revoking a token, carrying the token plus the client id and secret; all three are
 * required.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TraktRevokeRequestDto(
    @Json(name = "token") val token: String,
    @Json(name = "client_id") val clientId: String,
    @Json(name = "client_secret") val clientSecret: String
)
