package com.sysalin.tv.ui.screens.player

import android.util.Log
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/** The HTTP client streams are read through, shared by the player and the stream screen. */
object PlayerPlaybackNetworking {
    val playbackHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .followRedirects(true)
            .followSslRedirects(true)
            .build()
    }

    /**
     * Opens a connection to the stream's server ahead of playback (a one-byte range request), so
     * the player finds it in the pool. Failures are only logged: the player reports its own.
     */
    fun prewarmPlaybackConnection(url: String, headers: Map<String, String>) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) return
        val request = runCatching {
            Request.Builder().url(url).apply {
                headers.forEach { (name, value) -> header(name, value) }
                header("Range", "bytes=0-0")
            }.build()
        }.getOrNull() ?: return
        playbackHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.d("PlayerNetworking", "prewarm failed host=${safeHost(url)}: ${e.message}")
            }

            override fun onResponse(call: Call, response: Response) {
                response.close()
            }
        })
    }
}
