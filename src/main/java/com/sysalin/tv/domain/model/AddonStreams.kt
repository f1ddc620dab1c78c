/*
 * Streams found by one add-on, tagged with that add-on's name and logo.
 */
package com.sysalin.tv.domain.model

data class AddonStreams(
    val addonName: String,
    val addonLogo: String?,
    val streams: List<Stream>,
    val replaceExisting: Boolean = false,
    val isProgressiveSnapshot: Boolean = false
)
