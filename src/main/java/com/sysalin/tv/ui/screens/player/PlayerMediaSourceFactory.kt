package com.sysalin.tv.ui.screens.player

import android.content.Context
import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource
import com.sysalin.tv.data.local.PlayerSettings
import com.sysalin.tv.domain.model.Subtitle
import okhttp3.OkHttpClient
import okhttp3.Protocol

/**
 * Builds the media source of a stream: HTTP(S) through [httpClient] with the stream's headers
 * (local files and content URIs directly), the player's load-error policy, and an add-on subtitle
 * as a side-loaded track. The network rows of [settings] apply: HTTP/1.1 alone without HTTP/2, and
 * with network tuning and parallel connections on, reads in chunks over several range requests.
 */
internal class PlayerMediaSourceFactory(
    private val context: Context,
    private val httpClient: OkHttpClient,
    private val settings: () -> PlayerSettings
) {
    /** Set once the player first buffers or is ready; loads ahead of playback wait for it. */
    @Volatile
    var isStartupPrefetchUnlocked: Boolean = false
        private set

    fun unlockStartupPrefetch() {
        isStartupPrefetchUnlocked = true
    }

    fun create(url: String, headers: Map<String, String>, addonSubtitle: Subtitle?): MediaSource {
        isStartupPrefetchUnlocked = false
        val settings = settings()
        val client = if (settings.enableHttp2) httpClient else httpClient.newBuilder().protocols(listOf(Protocol.HTTP_1_1)).build()
        val httpFactory = OkHttpDataSource.Factory(client).setDefaultRequestProperties(headers)
        val networkFactory = if (!settings.parallelNetworkEnabled || !settings.useParallelConnections) httpFactory else {
            val connections = settings.parallelConnectionCount
            val chunkSizeBytes = settings.parallelChunkSizeKb * 1024L
            DataSource.Factory { ParallelRangeDataSource(httpFactory, connections, chunkSizeBytes, prefetchAhead = false, prefetchMaxDepthChunks = connections) }
        }
        val dataSourceFactory = DefaultDataSource.Factory(context, networkFactory)
        val item = MediaItem.Builder()
            .setUri(url)
            .apply {
                if (addonSubtitle != null) {
                    setSubtitleConfigurations(
                        listOf(
                            MediaItem.SubtitleConfiguration.Builder(Uri.parse(addonSubtitle.url))
                                .setId(addonSubtitle.id)
                                .setMimeType(subtitleMimeType(addonSubtitle.url))
                                .setLanguage(addonSubtitle.lang)
                                .setLabel(addonSubtitle.addonName.ifBlank { null })
                                .build()
                        )
                    )
                }
            }
            .build()
        return DefaultMediaSourceFactory(dataSourceFactory)
            .setLoadErrorHandlingPolicy(PlayerLoadErrorHandlingPolicy())
            .createMediaSource(item)
    }

    /** The subtitle format by the file's extension; SubRip when it has none the player knows. */
    fun subtitleMimeType(url: String): String {
        val path = Uri.parse(url).lastPathSegment.orEmpty().lowercase()
        return when {
            path.endsWith(".vtt") -> MimeTypes.TEXT_VTT
            path.endsWith(".ass") || path.endsWith(".ssa") -> MimeTypes.TEXT_SSA
            path.endsWith(".ttml") || path.endsWith(".dfxp") -> MimeTypes.APPLICATION_TTML
            else -> MimeTypes.APPLICATION_SUBRIP
        }
    }
}
