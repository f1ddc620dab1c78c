package com.sysalin.tv.aioplay

/** An item as its details page shows it: the full item and, for a series, its episodes. */
data class AioPlayMetaDetails(
    val item: AioPlayItem,
    val videos: List<AioPlayVideo> = emptyList()
)
