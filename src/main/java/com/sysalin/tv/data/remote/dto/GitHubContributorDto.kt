/*
 * Models one contributor entry read from JSON. Every field is optional and defaults to null, so
 * any subset of keys parses.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GitHubContributorDto(
    val login: String? = null,
    @Json(name = "avatar_url") val avatarUrl: String? = null,
    @Json(name = "html_url") val htmlUrl: String? = null,
    val contributions: Int? = null,
    val type: String? = null
)
