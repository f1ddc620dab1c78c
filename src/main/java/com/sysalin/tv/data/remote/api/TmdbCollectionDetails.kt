package com.sysalin.tv.data.remote.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A TMDB movie collection (collection/{id}): its name and its movies ([parts]).
 */
@JsonClass(generateAdapter = true)
data class TmdbCollectionDetails(
    @Json(name = "id") val id: Int? = null,
    @Json(name = "name") val name: String? = null,
    @Json(name = "parts") val parts: List<TmdbCollectionPart>? = null
)
