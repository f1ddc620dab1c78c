/*
 * Fetches one addon's streams from its NDJSON progressive endpoint, passing each non-empty batch
 * to the optional callback as it arrives. The result is the last non-empty batch, but only once a
 * line marks the stream complete. fetch builds the URL from baseUrl and sends a blocking request
 * on a copy of the repository's client with a longer read timeout. It then parses the body line by
 * line. A failed status, a missing body, an exception or an end without completion gives null,
 * while cancellation is rethrown.
 */
package com.sysalin.tv.data.repository

import android.util.Log
import com.sysalin.tv.core.network.NetworkResult
import com.sysalin.tv.data.mapper.toDomain
import com.sysalin.tv.data.remote.dto.ProgressiveStreamEnvelopeDto
import com.sysalin.tv.domain.model.Stream
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlin.io.use
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import okhttp3.Request

internal class ProgressiveStreamFetcher(
    private val baseUrl: String,
    private val repository: StreamRepositoryImpl,
    private val type: String,
    private val videoId: String,
    private val addonName: String,
    private val addonLogo: String?,
    private val onProgress: (suspend (streams: List<Stream>, partial: Boolean) -> Unit)?
) {
    suspend fun fetch(scope: CoroutineScope): NetworkResult<List<Stream>>? {
        val queryIndex = baseUrl.indexOf('?')
        val baseWithoutQuery = if (queryIndex >= 0) {
            baseUrl.substring(0, queryIndex).trimEnd('/')
        } else {
            baseUrl
        }
        val query = if (queryIndex >= 0) baseUrl.substring(queryIndex) else ""
        val progressiveUrl =
            "$baseWithoutQuery/stream-progressive/${repository.encodePathSegment(type)}/${repository.encodePathSegment(videoId)}.ndjson$query"
        val adapter = repository.moshi.adapter(ProgressiveStreamEnvelopeDto::class.java)
        // Each socket read may wait up to 120 seconds, so long gaps between lines are tolerated.
        val client = repository.okHttpClient.newBuilder()
            .readTimeout(120, TimeUnit.SECONDS)
            .build()
        return try {
            val response = client.newCall(
                Request.Builder()
                    .url(progressiveUrl)
                    .header("Accept", "application/x-ndjson")
                    .build()
            ).execute()
            response.use { res ->
                if (!res.isSuccessful) return@use null
                val source = res.body?.source() ?: return@use null
                var finalStreams = emptyList<Stream>()
                var sawComplete = false
                while (!source.exhausted()) {
                    // Throws if the scope was cancelled, ending the loop between lines.
                    scope.ensureActive()
                    val line = source.readUtf8Line()?.trim().orEmpty()
                    // Blank lines and lines starting with ':' are skipped, as are lines that fail
                    // to parse below.
                    if (line.isEmpty() || line.startsWith(":")) continue
                    val envelope = runCatching { adapter.fromJson(line) }.getOrNull() ?: continue
                    val streams = envelope.streams
                        ?.map { it.toDomain(addonName, addonLogo) }
                        ?: emptyList()
                    if (streams.isNotEmpty()) {
                        // Each non-empty batch replaces the earlier one rather than being
                        // appended.
                        finalStreams = streams
                        onProgress?.invoke(streams, true)
                    }
                    if (envelope.complete == true) {
                        sawComplete = true
                        break
                    }
                }
                // Batches already sent through onProgress stand even when this returns null.
                if (!sawComplete) return@use null
                NetworkResult.Success(finalStreams)
            }
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            Log.d("StreamRepositoryImpl", "Progressive stream read failed addon=$addonName: ${error.message}")
            null
        }
    }
}
