/*
 * Queries all requested skip sources concurrently and merges their intervals into one list. Each
 * source runs as its own async child of coroutineScope, so the function returns only once every
 * fetch has finished or timed out.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.data.local.SkipProviderCredentials
import com.sysalin.tv.data.local.SkipSource
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

internal suspend fun SkipIntroRepository.fetchSkipIntervalsFromSources(
    sources: List<SkipSource>,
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
): List<SkipInterval> = coroutineScope {
    // awaitAll keeps the order of sources rather than completion order, and flatten concatenates
    // the lists, keeping duplicates across providers; empty sources gives an empty list. Errors
    // are caught per source in fetchSkipIntervalFromSource, so one failing provider does not
    // cancel its siblings.
    sources
        .map { source ->
            async {
                fetchSkipIntervalWithTimeout(
                    source = source,
                    normalizedId = normalizedId,
                    season = season,
                    episode = episode,
                    isSeries = isSeries,
                    durationMs = durationMs,
                    tmdbId = tmdbId,
                    tvdbId = tvdbId,
                    anilistId = anilistId,
                    credentials = credentials,
                    title = title,
                    releaseYear = releaseYear
                )
            }
        }
        .awaitAll()
        .flatten()
}
