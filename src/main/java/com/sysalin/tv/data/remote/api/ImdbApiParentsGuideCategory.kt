/*
 * Holds one parents-guide category read from JSON: a required category name, plus optional
 * severity breakdowns and reviews that default to null.
 */
package com.sysalin.tv.data.remote.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ImdbApiParentsGuideCategory(
    @Json(name = "category") val category: String,
    @Json(name = "severityBreakdowns") val severityBreakdowns: List<ImdbApiSeverityBreakdown>? = null,
    @Json(name = "reviews") val reviews: List<ImdbApiParentsGuideReview>? = null
)
