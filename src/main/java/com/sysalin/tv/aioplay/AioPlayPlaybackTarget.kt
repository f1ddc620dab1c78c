/*
 * Immutable value holding a kind string, a URL and a header map; data-class equality compares all
 * three.
 */
package com.sysalin.tv.aioplay

data class AioPlayPlaybackTarget(
    val kind: String,
    val url: String,
    val requestHeaders: Map<String, String>
)
