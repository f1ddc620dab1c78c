package com.sysalin.tv.data.trailer

import com.sysalin.tv.core.tmdb.TmdbService
import com.sysalin.tv.data.local.TmdbSettingsDataStore
import com.sysalin.tv.data.local.TrailerSettingsDataStore
import com.sysalin.tv.data.remote.api.TmdbApi
import com.sysalin.tv.data.remote.api.TrailerApi
import javax.inject.Inject
import javax.inject.Singleton
import org.json.JSONObject

@Singleton
class TrailerService @Inject constructor(
    private val trailerApi: TrailerApi,
    private val tmdbApi: TmdbApi,
    private val inAppYouTubeExtractor: InAppYouTubeExtractor,
    private val tmdbSettingsDataStore: TmdbSettingsDataStore,
    private val tmdbService: TmdbService,
    private val imdbTrailerResolver: ImdbTrailerResolver,
    private val trailerSettingsDataStore: TrailerSettingsDataStore,
) {

    /**
     * A trailer for a title from the trailer extractor: its video (and separate audio) URL. With
     * [preferInApp] a YouTube link it names is extracted in the app first (YouTube is an outside
     * service this build does not reach, so that falls back to the extractor's own video). Null
     * when the extractor knows none or cannot be reached.
     */
    suspend fun getTrailerPlaybackSource(
        title: String,
        releaseInfo: String?,
        tmdbId: String?,
        contentType: String,
        preferInApp: Boolean
    ): TrailerPlaybackSource? = runCatching { extractorTrailer(title, releaseInfo, tmdbId, contentType, preferInApp) }.getOrNull()

    private suspend fun extractorTrailer(
        title: String,
        releaseInfo: String?,
        tmdbId: String?,
        contentType: String,
        preferInApp: Boolean
    ): TrailerPlaybackSource? {
        val response = trailerApi.getTrailer(title, releaseInfo?.take(4)?.takeIf { year -> year.all { it.isDigit() } }, tmdbId, contentType)
        val body = response.body()?.string()?.takeIf { response.isSuccessful } ?: return null
        val json = JSONObject(body)
        val youtubeUrl = json.optString("youtubeUrl")
        val inApp = if (preferInApp && youtubeUrl.isNotBlank()) inAppYouTubeExtractor.extractPlaybackSourceWithRetry(youtubeUrl) else null
        return inApp ?: json.optString("videoUrl").takeIf { it.isNotBlank() }?.let {
            TrailerPlaybackSource(videoUrl = it, audioUrl = json.optString("audioUrl").takeIf { audio -> audio.isNotBlank() })
        }
    }
}
