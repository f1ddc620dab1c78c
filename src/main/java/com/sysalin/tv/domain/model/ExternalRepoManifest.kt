package com.sysalin.tv.domain.model

import com.squareup.moshi.JsonClass

/**
 * A Sysalin external repository manifest.
 */
@JsonClass(generateAdapter = true)
data class ExternalRepoManifest(
    val name: String,
    val description: String? = null,
    val manifestVersion: Int = 1,
    val pluginLists: List<String>
)
