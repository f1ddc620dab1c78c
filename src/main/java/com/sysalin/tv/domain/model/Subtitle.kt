package com.sysalin.tv.domain.model

/**
 * One subtitle track an add-on offers for a video.
 */
data class Subtitle(
    val id: String,
    val url: String,
    val lang: String,
    val addonName: String = "",
    val addonLogo: String? = null
)
