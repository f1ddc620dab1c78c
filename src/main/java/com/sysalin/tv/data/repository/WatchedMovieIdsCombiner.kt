/*
 * Merges the snapshot set of watched movie ids with optimistic updates, adding ids whose progress
 * is completed and removing ids still in progress.
 */
package com.sysalin.tv.data.repository

internal class WatchedMovieIdsCombiner :
    suspend (Set<String>, Map<String, TraktProgressService.OptimisticProgressEntry>) -> Set<String> {
    override suspend fun invoke(
        snapshotIds: Set<String>,
        optimisticEntries: Map<String, TraktProgressService.OptimisticProgressEntry>,
    ): Set<String> {
        val merged = snapshotIds.toMutableSet()

        optimisticEntries.forEach { (contentId, entry) ->
            when {
                entry.progress.isCompleted() -> merged.add(contentId)
                entry.progress.isInProgress() -> merged.remove(contentId)
            }
        }

        return merged
    }
}
