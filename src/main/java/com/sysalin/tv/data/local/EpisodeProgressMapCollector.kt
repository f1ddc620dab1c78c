/*
 * Looks up one episode's progress in each snapshot by building its storage key, checking the
 * recent bucket before the archive.
 */
package com.sysalin.tv.data.local

import com.sysalin.tv.data.local.WatchProgressPreferences.ProgressSnapshot
import com.sysalin.tv.domain.model.WatchProgress
import kotlinx.coroutines.flow.FlowCollector

internal class EpisodeProgressMapCollector(
    private val downstream: FlowCollector<WatchProgress?>,
    private val contentId: String,
    private val season: Int,
    private val episode: Int
) : FlowCollector<ProgressSnapshot> {

    override suspend fun emit(value: ProgressSnapshot) {
        // For example, contentId "tt1", season 2, episode 5 gives the key "tt1_s2e5".
        val key = "${contentId}_s${season}e${episode}"
        downstream.emit(value.recent[key] ?: value.archive[key])
    }
}
