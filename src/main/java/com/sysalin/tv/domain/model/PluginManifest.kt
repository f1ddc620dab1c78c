package com.sysalin.tv.domain.model

import com.squareup.moshi.JsonClass

/**
 * A plugin repository's manifest: its name and the scrapers it offers.
 */
@JsonClass(generateAdapter = true)
data class PluginManifest(
    val name: String,
    val version: String? = null,
    val scrapers: List<PluginManifestScraper> = emptyList()
)

/**
 * One scraper as a plugin manifest lists it.
 */
@JsonClass(generateAdapter = true)
data class PluginManifestScraper(
    val id: String,
    val name: String,
    val filename: String,
    val version: String? = null,
    val description: String? = null,
    val supportedTypes: List<String> = emptyList(),
    val enabled: Boolean = true
)
