/*
 * Builds one show's per-episode watch progress, keyed by (season, episode), by overlaying
 * unexpired optimistic updates onto the cached snapshot entry for its cache key.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.domain.model.WatchProgress

internal class EpisodeProgressCombiner(
    private val cacheKey: String,
    private val service: TraktProgressService,
) : suspend (
    Map<String, TraktProgressService.EpisodeProgressCacheEntry>,
    Map<String, TraktProgressService.OptimisticProgressEntry>,
) -> Map<Pair<Int, Int>, WatchProgress> {
    override suspend fun invoke(
        snapshotEntries: Map<String, TraktProgressService.EpisodeProgressCacheEntry>,
        optimisticEntries: Map<String, TraktProgressService.OptimisticProgressEntry>,
    ): Map<Pair<Int, Int>, WatchProgress> {
        // The time is read once, so every optimistic entry is judged against the same instant, and
        // an entry expiring exactly now is dropped.
        val now = System.currentTimeMillis()
        // Copying into a new mutable map leaves the snapshot entry untouched, and a missing key
        // starts from an empty map.
        val merged =
            snapshotEntries[cacheKey]
                ?.progress
                ?.toMutableMap()
                ?: mutableMapOf()

        // Only entries with both a season and an episode, whose content id maps to this cache key,
        // apply, so updates without episode numbers or for other keys are skipped.
        optimisticEntries.values
            .asSequence()
            .filter { it.expiresAtMs > now }
            .map { it.progress }
            .filter { progress ->
                progress.season != null &&
                    progress.episode != null &&
                    service.canonicalLookupKey(progress.contentId) == cacheKey
            }
            .forEach { progress ->
                val season = progress.season ?: return@forEach
                val episode = progress.episode ?: return@forEach
                // Optimistic progress replaces the snapshot value for the same episode; if the
                // snapshot holds (1, 2) and an entry for season 1 episode 2 arrives, that entry
                // wins, and among several entries for one episode the last one iterated wins.
                merged[season to episode] = progress
            }

        return merged
    }
}
