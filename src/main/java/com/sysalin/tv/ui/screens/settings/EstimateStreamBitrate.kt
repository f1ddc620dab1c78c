/*
 * Estimates the last stream's average bitrate from its content length and the last playback
 * duration, then stores it in the given state.
 */
package com.sysalin.tv.ui.screens.settings

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.sysalin.tv.core.network.StreamSpeedTester
import com.sysalin.tv.core.player.LastPlaybackDiagnostics

suspend fun estimateStreamBitrate(
    lastStreamUrl: String,
    lastHeadersMap: Map<String, String>,
    dvDiagnostics: State<LastPlaybackDiagnostics>,
    estimatedBitrate: MutableState<Long>
) {
    val contentLength = StreamSpeedTester.getStreamContentLength(lastStreamUrl, lastHeadersMap)
    // An unknown or empty length leaves the previous estimate untouched.
    if (contentLength <= 0) return
    val durationMs = dvDiagnostics.value.durationMs
    // Guards the division below; for example, 1,000,000,000 bytes over 4,000,000 ms gives 8e9 bits
    // / 4000 s = 2,000,000 bps.
    if (durationMs <= 0) return
    // Average bits per second over the whole stream
    val bps = (contentLength * 8.0).div(durationMs / 1000.0).toLong()
    estimatedBitrate.value = bps
}
