/*
 * Moshi data class for Premiumize account info replies.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every field is nullable with a null default, so a reply carrying only status and message still
 * decodes, leaving the account fields null.
 */
@JsonClass(generateAdapter = true)
data class PremiumizeAccountInfoDto(
    @Json(name = "status") val status: String? = null,
    @Json(name = "message") val message: String? = null,
    @Json(name = "code") val code: String? = null,
    @Json(name = "customer_id") val customerId: String? = null,
    @Json(name = "premium_until") val premiumUntil: Long? = null,
    @Json(name = "limit_used") val limitUsed: Double? = null,
    @Json(name = "booster_points") val boosterPoints: Int? = null
)
