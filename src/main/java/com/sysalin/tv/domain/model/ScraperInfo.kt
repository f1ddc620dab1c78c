package com.sysalin.tv.domain.model

import com.squareup.moshi.JsonClass

/**
 * A local scraper plugin installed from a plugin repository.
 */
@JsonClass(generateAdapter = true)
data class ScraperInfo(
    val id: String,
    val name: String,
    val repositoryId: String,
    val version: String = "",
    val description: String? = null,
    val filename: String = "",
    val supportedTypes: List<String> = emptyList(),
    val enabled: Boolean = true
)
