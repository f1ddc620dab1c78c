/*
 * Fetches episode enrichment for several seasons at once, starting one async child per distinct
 * season in the receiver scope and passing the shared semaphore to each fetch. The returned maps
 * follow the order in which each season first appears.
 */
package com.sysalin.tv.core.tmdb

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.sync.Semaphore

internal suspend fun CoroutineScope.fetchSeasonResults(
    seasonNumbers: List<Int>,
    semaphore: Semaphore,
    service: TmdbMetadataService,
    numericId: Int,
    normalizedLanguage: String
): List<Map<Pair<Int, Int>, TmdbEpisodeEnrichment>> {
    // distinct stops repeated seasons from being fetched twice; for example, [1, 1, 2] starts two
    // calls.
    val seasonCalls = seasonNumbers.distinct().map { season ->
        async {
            service.fetchEpisodeEnrichmentForSeason(semaphore, numericId, season, normalizedLanguage)
        }
    }
    // awaitAll throws if any season fetch fails.
    return seasonCalls.awaitAll()
}
