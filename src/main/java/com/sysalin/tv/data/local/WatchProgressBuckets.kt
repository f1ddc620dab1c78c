/*
 * Holds WatchProgress entries keyed by string, split into a recent map and an archive map.
 */
package com.sysalin.tv.data.local

import com.sysalin.tv.domain.model.WatchProgress

data class WatchProgressBuckets(
    val recent: Map<String, WatchProgress>,
    val archive: Map<String, WatchProgress>
)
