package com.sysalin.tv.domain.model

/**
 * A label shown on a stream row (e.g. "4K", "HDR").
 */
data class StreamBadge(
    val id: String,
    val label: String
)
