/*
 * Decides whether a movie counts as watched. It checks optimistic progress entries first and falls
 * back to the watched-key set, trying up to three keys.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.domain.model.WatchProgress

internal class MovieWatchedPredicate(
    private val rawKey: String,
    private val canonicalKey: String,
    private val videoCanonicalKey: String?
) : suspend (Set<String>, Map<String, TraktProgressService.OptimisticProgressEntry>) -> Boolean {
    override suspend fun invoke(
        set: Set<String>,
        map: Map<String, TraktProgressService.OptimisticProgressEntry>
    ): Boolean {
        // Uses the first non-null progress found under rawKey, then canonicalKey, then
        // videoCanonicalKey. For example, an entry only under canonicalKey supplies its progress.
        val progress: WatchProgress? = map[rawKey]?.progress
            ?: (map[canonicalKey] ?: videoCanonicalKey?.let { map[it] })?.progress
        // Optimistic progress takes precedence: completed counts as watched, in-progress as not watched.
        return (progress?.isCompleted() == true) ||
            ((progress?.isInProgress() != true) && (
                set.contains(rawKey) ||
                    set.contains(canonicalKey) ||
                    (videoCanonicalKey?.let { set.contains(it) } == true)
            ))
    }
}
