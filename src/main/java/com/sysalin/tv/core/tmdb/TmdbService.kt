package com.sysalin.tv.core.tmdb

import com.sysalin.tv.BuildConfig
import com.sysalin.tv.data.remote.api.TmdbApi
import javax.inject.Inject
import javax.inject.Singleton

/** The app's TMDB key; blank when none is configured, and every TMDB lookup then gives nothing. */
const val TMDB_API_KEY: String = BuildConfig.TMDB_API_KEY

@Singleton
class TmdbService @Inject constructor(
    private val tmdbApi: TmdbApi,
) {
    /**
     * The TMDB id of the title [id] ("tmdb:603" or "603" give "603"); null when the id names no
     * TMDB title or TMDB is not configured. Other ids (IMDb's "tt…") need TMDB's find call, which
     * the app does not make, so they give null.
     */
    suspend fun ensureTmdbId(id: String, type: String): String? {
        if (TMDB_API_KEY.isBlank()) return null
        val raw = id.removePrefix("tmdb:").substringBefore(':')
        return raw.takeIf { it.isNotEmpty() && it.all(Char::isDigit) }
    }

    /** The IMDb id of the TMDB title [tmdbId]; null while TMDB gives no external ids to the app. */
    suspend fun tmdbToImdb(tmdbId: Int, type: String): String? = null
}
