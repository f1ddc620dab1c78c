/*
 * Holds a reply's "contributors" list, which defaults to empty when the key is absent.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UniqueContributionsResponseDto(
    @Json(name = "contributors") val contributors: List<UniqueContributorDto> = emptyList()
)
