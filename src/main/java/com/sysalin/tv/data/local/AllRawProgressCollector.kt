/*
 * Emits every merged progress entry of each snapshot, newest lastWatched first, without grouping
 * by content id. The sorted list is cached on the preferences object in fields separate from the
 * per-content cache, keyed by both JSON strings and the profile id.
 */
package com.sysalin.tv.data.local

import com.sysalin.tv.domain.model.WatchProgress
import kotlinx.coroutines.flow.FlowCollector

class AllRawProgressCollector(
    private val downstream: FlowCollector<List<WatchProgress>>,
    private val preferences: WatchProgressPreferences,
    private val pid: Int
) : FlowCollector<WatchProgressPreferences.ProgressSnapshot> {
    override suspend fun emit(value: WatchProgressPreferences.ProgressSnapshot) {
        val currentJson = value.recentJson
        val currentArchiveJson = value.archiveJson

        // Any changed JSON, missing result or other profile id forces a rebuild; the cache fields
        // are written only after the new list is built.
        if (currentJson != preferences.cachedRawProgressJson ||
            currentArchiveJson != preferences.cachedRawProgressArchiveJson ||
            preferences.cachedRawProgressResult == null ||
            preferences.cachedRawProfileId != pid
        ) {
            // Keeps every merged entry instead of collapsing to one entry per content id.
            val perEpisodeProgress = mergeWatchProgressBuckets(
                recentList = value.recent,
                archiveList = value.archive
            )
                .values
                .sortedWith(AllRawProgressLastWatchedDescendingComparator())

            preferences.cachedRawProfileId = pid
            preferences.cachedRawProgressJson = currentJson
            preferences.cachedRawProgressArchiveJson = currentArchiveJson
            preferences.cachedRawProgressResult = perEpisodeProgress
        }

        downstream.emit(preferences.cachedRawProgressResult!!)
    }
}
