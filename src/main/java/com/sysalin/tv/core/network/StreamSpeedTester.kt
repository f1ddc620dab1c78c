package com.sysalin.tv.core.network

import android.util.Log
import com.sysalin.tv.ui.screens.player.PlayerPlaybackNetworking
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request

/** Measurements of a stream's server: its size, and the throughput of a parallel read pass. */
object StreamSpeedTester {
    /** One pass of a sweep cell: throughput, its samples, and why it failed when it did. */
    data class ParallelPassResult(
        val mbps: Double,
        val samples: List<StreamSweepEngine.TpsPoint>,
        val hudClampTrips: Int = 0,
        val errorKind: String? = null,
    )

    /**
     * The stream's total size in bytes, from a one-byte range request (`Content-Range: bytes 0-0/<total>`),
     * or the `Content-Length` of a server that ignores ranges; -1 when unknown or unreachable.
     */
    suspend fun getStreamContentLength(url: String, headers: Map<String, String>): Long = withContext(Dispatchers.IO) {
        try {
            val request = Request.Builder().url(url).apply {
                headers.forEach { (name, value) -> header(name, value) }
                header("Range", "bytes=0-0")
            }.build()
            PlayerPlaybackNetworking.playbackHttpClient.newCall(request).execute().use { response ->
                when {
                    response.code == 206 ->
                        response.header("Content-Range")?.substringAfterLast('/')?.trim()?.toLongOrNull() ?: -1L
                    response.isSuccessful ->
                        response.header("Content-Length")?.trim()?.toLongOrNull() ?: -1L
                    else -> -1L
                }
            }
        } catch (e: Exception) {
            Log.w(TAG, "Content length lookup failed: ${e.message}")
            -1L
        }
    }

    private const val TAG = "StreamSpeedTester"
}
