/*
 * Picks the provider fetch for one skip source and turns every outcome into a list of skip
 * intervals. Each branch passes only the inputs that provider takes, and returns an empty list
 * without calling it when a required input is missing. Any exception thrown by a fetch is logged
 * under the source's stored value and also becomes an empty list, so callers get a list from here
 * rather than an exception.
 */
package com.sysalin.tv.data.repository

import android.util.Log
import com.sysalin.tv.data.local.SkipProviderCredentials
import com.sysalin.tv.data.local.SkipSource

internal suspend fun SkipIntroRepository.fetchSkipIntervalFromSource(
    source: SkipSource,
    normalizedId: String?,
    season: Int,
    episode: Int,
    isSeries: Boolean,
    durationMs: Long?,
    tmdbId: Int?,
    tvdbId: Int?,
    anilistId: Int?,
    credentials: SkipProviderCredentials,
    title: String?,
    releaseYear: String?
): List<SkipInterval> {
    // runCatching wraps the whole when, so an exception from any branch ends up in getOrElse
    // below.
    return runCatching {
        when (source) {
            // SKIP_ME is the one branch with no guard; it receives the nullable id plus the TMDB,
            // TVDB and AniList ids, so it is called even when normalizedId is null.
            SkipSource.SKIP_ME -> fetchFromSkipMe(
                normalizedId = normalizedId,
                season = season,
                episode = episode,
                isSeries = isSeries,
                durationMs = durationMs,
                tmdbId = tmdbId,
                tvdbId = tvdbId,
                anilistId = anilistId
            )
            // IntroDB needs an id, a series and introDbConfigured; a movie or an unconfigured
            // repository gets an empty list without fetchFromIntroDb being called.
            SkipSource.INTRO_DB -> if (normalizedId != null && isSeries && introDbConfigured) {
                fetchFromIntroDb(
                    normalizedId = normalizedId,
                    season = season,
                    episode = episode,
                    introDbApiKey = credentials.introDbAppApiKey
                )
            } else {
                emptyList()
            }
            // Only the id is required here, so movies are queried too, with isSeries and
            // durationMs passed through.
            SkipSource.THE_INTRO_DB -> if (normalizedId != null) {
                fetchFromTheIntroDb(
                    normalizedId = normalizedId,
                    season = season,
                    episode = episode,
                    isSeries = isSeries,
                    durationMs = durationMs,
                    theIntroDbApiKey = credentials.theIntroDbApiKey
                )
            } else {
                emptyList()
            }
            SkipSource.PUBLIC_META_DB -> if (normalizedId != null) {
                fetchFromPublicMetaDb(
                    normalizedId = normalizedId,
                    season = season,
                    episode = episode,
                    isSeries = isSeries,
                    apiKey = credentials.publicMetaDbApiKey
                )
            } else {
                emptyList()
            }
            // Movies only, and only with an id.
            SkipSource.MOVIE_HAVEN_DB -> if (!isSeries && normalizedId != null) {
                fetchFromMovieHavenDb(normalizedId)
            } else {
                emptyList()
            }
            // orEmpty lets a series with no id still call fetchFromVideoSkip, together with its
            // title; a movie without an id gets nothing.
            SkipSource.VIDEO_SKIP -> if (isSeries || normalizedId != null) {
                fetchFromVideoSkip(
                    normalizedId = normalizedId.orEmpty(),
                    title = title,
                    isSeries = isSeries,
                    season = season,
                    episode = episode
                )
            } else {
                emptyList()
            }
            // Only movies with a non-blank title and year qualify; the isNullOrBlank checks
            // smart-cast both values to non-null for the call.
            SkipSource.NOT_SCARE -> if (!isSeries && !title.isNullOrBlank() && !releaseYear.isNullOrBlank()) {
                fetchFromNotScare(
                    title = title,
                    releaseYear = releaseYear
                )
            } else {
                emptyList()
            }
        }
    }.getOrElse { error ->
        // A failing provider only contributes no intervals
        Log.d("SkipIntro", "${source.storedValue}: ${error.message ?: "unavailable"}")
        emptyList()
    }
}
