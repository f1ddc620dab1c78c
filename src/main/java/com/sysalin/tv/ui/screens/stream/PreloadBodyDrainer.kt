package com.sysalin.tv.ui.screens.stream

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import okhttp3.Call

/**
 * Executes the preload request and reads its body until it ends or the scope is cancelled.
 */
internal class PreloadBodyDrainer(
    private val activeCall: Call
) {
    suspend fun drain(scope: CoroutineScope) {
        try {
            activeCall.execute().use { response ->
                if (response.isSuccessful) {
                    val inputStream = response.body?.byteStream()
                    val buffer = ByteArray(16384)
                    // Bytes are discarded; the loop ends at end of stream, on cancellation, or
                    // with no body.
                    while (scope.isActive && (inputStream?.read(buffer) ?: -1) != -1) {
                        // Drain in background silently
                    }
                }
            }
        } catch (e: Exception) {
            // Failures and cancellation are only logged, never rethrown, so the caller continues
            // either way.
            Log.d("StreamScreenViewModel", "Preload background HTTP request cancelled or failed: ${e.message}")
        }
    }
}
