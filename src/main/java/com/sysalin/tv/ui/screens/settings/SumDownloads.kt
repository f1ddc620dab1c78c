/*
 * Starts one async download per list entry and pairs the summed byte count with the milliseconds
 * since startTime.
 */
package com.sysalin.tv.ui.screens.settings

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal suspend fun CoroutineScope.sumDownloads(
    streams: List<String>,
    startTime: Long,
    deadline: Long
): Pair<Long, Long> {
    val totalBytes = streams.map { url ->
        async { downloadChunk(url, deadline) }
    }.awaitAll().sum()
    // This is measured only after every stream ends, so it can exceed the deadline window.
    val duration = System.currentTimeMillis() - startTime
    return totalBytes to duration
}
