/*
 * Streams one HTTP response through a reused 64 KiB buffer, counting bytes until the deadline, the
 * end of the body or any exception, which returns the partial count.
 */
package com.sysalin.tv.ui.screens.settings

import java.net.HttpURLConnection
import java.net.URL

// Returns the bytes read until the deadline, end of stream or a failure.
internal fun downloadChunk(url: String, deadline: Long): Long {
    val buf = ByteArray(65536)
    var bytesRead = 0L
    
    var conn: HttpURLConnection? = null
    return try {
        conn = URL(url).openConnection() as HttpURLConnection
        conn.connectTimeout = 5000
        conn.readTimeout = 15000
        conn.connect()
        
        conn.inputStream.use { stream ->
            while (System.currentTimeMillis() < deadline) {
                // The deadline is checked only between reads, so one blocked read can overrun it
                // by up to the 15 s read timeout.
                val r = stream.read(buf)
                if (r == -1) break
                bytesRead += r
            }
        }
        conn.disconnect()
        bytesRead
    } catch (e: Exception) {
        bytesRead
    } finally {
        conn?.disconnect()
    }
}
