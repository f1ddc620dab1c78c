package com.sysalin.tv.core.tmdb

import com.sysalin.tv.BuildConfig
import com.sysalin.tv.data.remote.api.TmdbApi
import com.sysalin.tv.data.remote.api.TmdbVideoResult
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The system property that points the app at another TMDB, such as the stand-in
 * (`-Dtmdb.baseUrl=http://127.0.0.1:7200`): its API is under /3/ and its images under /t/p/.
 */
const val TMDB_BASE_URL_PROPERTY = "tmdb.baseUrl"

/** The system property that gives the app a TMDB key (`-Dtmdb.apiKey=...`) in place of the build's. */
const val TMDB_API_KEY_PROPERTY = "tmdb.apiKey"

/** The app's TMDB key; blank when none is configured, and every TMDB lookup then gives nothing. */
val TMDB_API_KEY: String
    get() = System.getProperty(TMDB_API_KEY_PROPERTY)?.takeIf { it.isNotBlank() } ?: BuildConfig.TMDB_API_KEY

private fun tmdbServer(): String? = System.getProperty(TMDB_BASE_URL_PROPERTY)?.takeIf { it.isNotBlank() }?.trimEnd('/')

/** TMDB's API base URL. */
val TMDB_API_BASE_URL: String get() = tmdbServer()?.let { "$it/3/" } ?: "https://api.themoviedb.org/3/"

/** The base of TMDB's image URLs (a size and a path follow). */
val TMDB_IMAGE_BASE_URL: String get() = tmdbServer()?.let { "$it/t/p/" } ?: "https://image.tmdb.org/t/p/"

@Singleton
class TmdbService @Inject constructor(
    private val tmdbApi: TmdbApi,
) {
    /**
     * The TMDB id of the title [id] ("tmdb:603" or "603" give "603"; an IMDb "tt…" id is looked up
     * among TMDB's movies or shows by [type]); null when TMDB has no such title or is not
     * configured.
     */
    suspend fun ensureTmdbId(id: String, type: String): String? {
        if (TMDB_API_KEY.isBlank()) return null
        val raw = id.removePrefix("tmdb:").substringBefore(':')
        if (raw.isNotEmpty() && raw.all(Char::isDigit)) return raw
        if (!raw.startsWith("tt")) return null
        val found = runCatching {
            tmdbApi.findByExternalId(externalId = raw, apiKey = TMDB_API_KEY, externalSource = "imdb_id").body()
        }.getOrNull() ?: return null
        val results = if (tmdbMediaType(type) == "tv") found.tvResults else found.movieResults
        return results?.firstOrNull()?.id?.toString()
    }

    /** The IMDb id of the TMDB title [tmdbId]; null when TMDB has none or is not configured. */
    suspend fun tmdbToImdb(tmdbId: Int, type: String): String? {
        if (TMDB_API_KEY.isBlank()) return null
        return runCatching {
            tmdbApi.getExternalIds(mediaType = tmdbMediaType(type), id = tmdbId, apiKey = TMDB_API_KEY).body()
        }.getOrNull()?.imdbId?.takeIf { it.isNotBlank() }
    }

    /** The IMDb id of a TMDB title named "tmdb:603" (the add-ons know it by that); null for other ids or when TMDB has none. */
    suspend fun imdbIdOfTmdbTitle(id: String, type: String): String? =
        id.removePrefix("tmdb:").takeIf { it != id }?.substringBefore(':')?.toIntOrNull()?.let { tmdbToImdb(it, type) }
}

/** TMDB's media name for an app type: "tv" for series (and "tv"), else "movie". */
internal fun tmdbMediaType(type: String): String =
    if (type.equals("series", ignoreCase = true) || type.equals("tv", ignoreCase = true)) "tv" else "movie"

/**
 * A title's TMDB videos that play from YouTube, best first: trailers before other clips, official
 * ones first, then the newest.
 */
fun rankTmdbTrailers(videos: List<TmdbVideoResult>): List<TmdbVideoResult> =
    videos.filter { it.site.equals("YouTube", ignoreCase = true) && !it.key.isNullOrBlank() }
        .sortedWith(
            RankTmdbTrailersThenByDescending2(
                compareByDescending<TmdbVideoResult> { it.type.equals("Trailer", ignoreCase = true) }.thenByDescending { it.official == true }
            )
        )
