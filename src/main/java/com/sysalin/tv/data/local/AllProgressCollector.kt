/*
 * Collapses each progress snapshot to the latest entry per content id, newest first, and emits it
 * downstream. The list is cached on the shared preferences object with the JSON strings and
 * profile id it came from, so a matching snapshot reuses it.
 */
package com.sysalin.tv.data.local

import com.sysalin.tv.domain.model.WatchProgress
import kotlinx.coroutines.flow.FlowCollector

class AllProgressCollector(
    private val downstream: FlowCollector<List<WatchProgress>>,
    private val preferences: WatchProgressPreferences,
    private val pid: Int,
) : FlowCollector<WatchProgressPreferences.ProgressSnapshot> {
    override suspend fun emit(value: WatchProgressPreferences.ProgressSnapshot) {
        val currentRecentJson = value.recentJson
        val currentArchiveJson = value.archiveJson

        // Recomputes on a changed recent or archive JSON, an empty cache, or a different profile
        // id; otherwise the cached list is emitted again.
        if (currentRecentJson != preferences.cachedProgressJson ||
            currentArchiveJson != preferences.cachedProgressArchiveJson ||
            preferences.cachedProgressResult == null ||
            preferences.cachedProfileId != pid
        ) {
            val latestByContent = mergeWatchProgressBuckets(
                recentList = value.recent,
                archiveList = value.archive
            )
                .values
                .groupBy { it.contentId }
                .mapValues { (_, contentGroup) ->
                    contentGroup.maxWithOrNull(
                        compareBy<WatchProgress> { it.lastWatched }
                            .thenBy { it.season ?: 0 }
                            .thenBy { it.episode ?: 0 }
                    )
                }
                .values
                .filterNotNull()
                .sortedByDescending { it.lastWatched }

            preferences.cachedProfileId = pid
            preferences.cachedProgressJson = currentRecentJson
            preferences.cachedProgressArchiveJson = currentArchiveJson
            preferences.cachedProgressResult = latestByContent
        }

        downstream.emit(preferences.cachedProgressResult!!)
    }
}
