/*
 * Adds the time of three connect-and-first-byte requests to the caller's counter; any exception
 * escapes, skipping later attempts but keeping time already added.
 */
package com.sysalin.tv.ui.screens.settings

import java.net.HttpURLConnection
import java.net.URL
import kotlin.jvm.internal.Ref

internal fun measureLatency(totalMs: Ref.LongRef) {
    repeat(3) {
        val conn = URL("${speedTestBaseUrl("https://cloudflare.com")}/cdn-cgi/trace").openConnection() as HttpURLConnection
        conn.requestMethod = "GET"
        conn.connectTimeout = 5000
        conn.readTimeout = 5000
        // The timer starts before connect, so each sample includes the handshake.
        val start = System.currentTimeMillis()
        try {
            conn.connect()
            conn.inputStream.use { it.read() }
            totalMs.element += (System.currentTimeMillis() - start)
        } finally {
            conn.disconnect()
        }
    }
}
