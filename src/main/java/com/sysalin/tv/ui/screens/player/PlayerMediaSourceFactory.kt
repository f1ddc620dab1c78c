package com.sysalin.tv.ui.screens.player

import android.content.Context
import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource
import com.sysalin.tv.domain.model.Subtitle
import okhttp3.OkHttpClient

/**
 * Builds the media source of a stream: HTTP(S) through [httpClient] with the stream's headers
 * (local files and content URIs directly), the player's load-error policy, and an add-on subtitle
 * as a side-loaded track.
 */
internal class PlayerMediaSourceFactory(
    private val context: Context,
    private val httpClient: OkHttpClient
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
        val httpFactory = OkHttpDataSource.Factory(httpClient).setDefaultRequestProperties(headers)
        val dataSourceFactory = DefaultDataSource.Factory(context, httpFactory)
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
