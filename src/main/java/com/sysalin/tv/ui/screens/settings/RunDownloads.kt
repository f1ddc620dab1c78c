/*
 * Runs four parallel downloads per URL against a shared ten-second deadline and returns the total
 * bytes and elapsed milliseconds.
 */
package com.sysalin.tv.ui.screens.settings

import android.content.Context
import kotlinx.coroutines.coroutineScope

internal suspend fun runDownloads(context: Context): Pair<Long, Long> {
    val fastUrls = fetchFastComUrls(context)
    val deadline = System.currentTimeMillis() + 10000L
    val startTime = System.currentTimeMillis()
    
    // Four parallel streams per URL
    val streams = fastUrls.flatMap { url ->
        List(4) { url }
    }
    
    // coroutineScope waits for every async child started by sumDownloads before returning.
    return coroutineScope {
        sumDownloads(streams, startTime, deadline)
    }
}
