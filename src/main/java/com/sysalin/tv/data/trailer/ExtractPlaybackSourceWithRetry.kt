/*
 * Resolves a YouTube URL into a TrailerPlaybackSource by calling extractPlaybackSourceInternal at
 * most twice: first without refreshing the watch config, then with refreshWatchConfig set.
 * Exceptions and timeouts from either attempt are logged and turned into null, so the caller gets
 * only a source or null.
 */
package com.sysalin.tv.data.trailer

import android.util.Log
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withTimeoutOrNull

private const val TAG = "InAppYouTubeExtractor"

internal suspend fun InAppYouTubeExtractor.extractPlaybackSourceWithRetry(youtubeUrl: String): TrailerPlaybackSource? {
    // A blank URL returns null at once, with no attempt and no log.
    if (youtubeUrl.isBlank()) return null

    Log.d(TAG, "Starting Kotlin extraction for ${summarizeUrl(youtubeUrl)}")
    var source = try {
        // Each attempt is capped at 30,000 ms; a timed-out attempt gives null.
        withTimeoutOrNull(30_000) {
            extractPlaybackSourceInternal(youtubeUrl, refreshWatchConfig = false)
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Log.w(TAG, "Kotlin extractor failed for $youtubeUrl: ${e.message}")
        null
    }

    // Retry once with a freshly fetched watch config.
    if (source == null) {
        Log.d(TAG, "First attempt failed, retrying with fresh watch config...")
        source = try {
            withTimeoutOrNull(30_000) {
                extractPlaybackSourceInternal(youtubeUrl, refreshWatchConfig = true)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.w(TAG, "Kotlin extractor retry failed for $youtubeUrl: ${e.message}")
            null
        }
    }

    if (source == null) {
        Log.w(TAG, "Kotlin extraction returned no playable source for ${summarizeUrl(youtubeUrl)}")
    } else {
        Log.d(
            TAG,
            "Kotlin extraction success for ${summarizeUrl(youtubeUrl)} (video=${summarizeUrl(source.videoUrl)}, audioPresent=${!source.audioUrl.isNullOrBlank()})"
        )
    }
    // Null means both attempts failed or timed out, which can take about 60,000 ms in all.
    return source
}
