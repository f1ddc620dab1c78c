package com.sysalin.tv.data.trailer

import com.sysalin.tv.core.tmdb.TMDB_API_KEY
import com.sysalin.tv.core.tmdb.TmdbService
import com.sysalin.tv.core.tmdb.rankTmdbTrailers
import com.sysalin.tv.core.tmdb.tmdbMediaType
import com.sysalin.tv.data.local.TmdbSettingsDataStore
import com.sysalin.tv.data.local.TrailerSettingsDataStore
import com.sysalin.tv.data.remote.api.TmdbApi
import com.sysalin.tv.data.remote.api.TrailerApi
import com.sysalin.tv.data.remote.dto.MetaTrailerDto
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first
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
     * A trailer for a title: with TMDB and its trailers on, TMDB's best trailer of [tmdbId] played
     * from YouTube; else the trailer extractor's, its video (and separate audio) URL, with
     * [preferInApp] a YouTube link it names extracted in the app first (falling back to the
     * extractor's own video). Null when neither has one or can be reached.
     */
    suspend fun getTrailerPlaybackSource(
        title: String,
        releaseInfo: String?,
        tmdbId: String?,
        contentType: String,
        preferInApp: Boolean
    ): TrailerPlaybackSource? = runCatching { tmdbTrailer(tmdbId, contentType) }.getOrNull()
        ?: runCatching { extractorTrailer(title, releaseInfo, tmdbId, contentType, preferInApp) }.getOrNull()

    /** The first of an add-on's [trailers] (a YouTube id each) that plays, extracted in the app; null when none does. */
    suspend fun getAddonTrailerPlaybackSource(trailers: List<MetaTrailerDto>): TrailerPlaybackSource? =
        trailers.mapNotNull { (it.ytId ?: it.source)?.takeIf(String::isNotBlank) }.distinct()
            .firstNotNullOfOrNull { inAppYouTubeExtractor.extractPlaybackSourceWithRetry(youtubeWatchUrl(it)) }

    /** With TMDB's trailers on, the best-ranked of the title's TMDB videos (rankTmdbTrailers), extracted in the app. */
    private suspend fun tmdbTrailer(tmdbId: String?, contentType: String): TrailerPlaybackSource? {
        val settings = tmdbSettingsDataStore.settings.first()
        if (!settings.enabled || !settings.useTrailers || tmdbId == null) return null
        val id = tmdbService.ensureTmdbId(tmdbId, contentType)?.toIntOrNull() ?: return null
        val language = settings.language.substringBefore('-').lowercase()
        val videos = tmdbApi.getVideos(tmdbMediaType(contentType), id, TMDB_API_KEY, "$language,en,null").body()?.results.orEmpty()
        val best = rankTmdbTrailers(videos).firstOrNull() ?: return null
        return inAppYouTubeExtractor.extractPlaybackSourceWithRetry(youtubeWatchUrl(best.key!!))
    }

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
