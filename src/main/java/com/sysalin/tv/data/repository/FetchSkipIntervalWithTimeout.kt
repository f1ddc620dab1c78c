/*
 * Bounds a single source fetch in time by forwarding every argument unchanged to
 * fetchSkipIntervalFromSource inside withTimeoutOrNull. If the fetch hasn't finished after 6000 ms
 * it is cancelled and an empty list is returned.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.data.local.SkipProviderCredentials
import com.sysalin.tv.data.local.SkipSource
import kotlinx.coroutines.withTimeoutOrNull

internal suspend fun SkipIntroRepository.fetchSkipIntervalWithTimeout(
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
    // Each provider gets at most 6 seconds
    return withTimeoutOrNull(6000L) {
        // withTimeoutOrNull yields null on expiry, which the elvis turns into an empty list, so a
        // slow provider looks the same as one with no data.
        fetchSkipIntervalFromSource(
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
    } ?: emptyList()
}
