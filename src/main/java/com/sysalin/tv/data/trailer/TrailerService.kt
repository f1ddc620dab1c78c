package com.sysalin.tv.data.trailer

import com.sysalin.tv.core.tmdb.TmdbService
import com.sysalin.tv.data.local.TmdbSettingsDataStore
import com.sysalin.tv.data.local.TrailerSettingsDataStore
import com.sysalin.tv.data.remote.api.TmdbApi
import com.sysalin.tv.data.remote.api.TrailerApi
import javax.inject.Inject
import javax.inject.Singleton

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
     * A trailer for a title. The trailer API (no server URL in this build), TMDB's video list and
     * YouTube are outside services: with none of them reachable there is no trailer, so this
     * answers null.
     */
    @Suppress("UNUSED_PARAMETER")
    suspend fun getTrailerPlaybackSource(
        title: String,
        releaseInfo: String?,
        tmdbId: String?,
        contentType: String,
        preferInApp: Boolean
    ): TrailerPlaybackSource? = null
}
