package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A manifest's behaviorHints.
 */
@JsonClass(generateAdapter = true)
data class AddonBehaviorHintsDto(
    @Json(name = "adult") val adult: Boolean? = null,
    @Json(name = "p2p") val p2p: Boolean? = null,
    @Json(name = "configurable") val configurable: Boolean? = null,
    @Json(name = "configurationRequired") val configurationRequired: Boolean? = null
)
