package com.sysalin.tv.domain.model

import com.squareup.moshi.JsonClass

/**
 * A plugin repository the user added by its manifest URL.
 */
@JsonClass(generateAdapter = true)
data class PluginRepository(
    val id: String,
    val name: String,
    val url: String,
    val enabled: Boolean = true
)
