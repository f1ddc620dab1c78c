/*
 * A data class with five nullable JSON fields, each defaulting to null. generateAdapter makes
 * Moshi use a generated adapter, which applies these defaults when keys are absent.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TraktListItemsMutationResponseDto(
    @param:Json(name = "added") val added: TraktListMutationCountDto? = null,
    @param:Json(name = "existing") val existing: TraktListMutationCountDto? = null,
    @param:Json(name = "deleted") val deleted: TraktListMutationCountDto? = null,
    @param:Json(name = "not_found") val notFound: TraktListMutationNotFoundDto? = null,
    @param:Json(name = "list") val list: TraktListMutationSummaryDto? = null
)
