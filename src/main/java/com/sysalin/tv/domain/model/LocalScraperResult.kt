package com.sysalin.tv.domain.model

/**
 * One stream a local scraper found.
 */
data class LocalScraperResult(
    val title: String,
    val url: String,
    val name: String? = null,
    val quality: String? = null,
    val size: String? = null,
    val headers: Map<String, String>? = null,
    val infoHash: String? = null,
    val fileIdx: Int? = null
)
