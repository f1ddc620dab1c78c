/*
 * Exposes one episode's progress as a flow by collecting the snapshot source through an
 * EpisodeProgressMapCollector, so each snapshot yields one emission, which is null when neither
 * bucket holds the episode.
 */
package com.sysalin.tv.data.local

import com.sysalin.tv.data.local.WatchProgressPreferences.ProgressSnapshot
import com.sysalin.tv.domain.model.WatchProgress
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Emits WatchProgress for a specific episode identified by (contentId, season, episode). O(1) lookup. */
internal class EpisodeProgressMapFlow(
    private val source: Flow<ProgressSnapshot>,
    private val contentId: String,
    private val season: Int,
    private val episode: Int
) : Flow<WatchProgress?> {

    override suspend fun collect(collector: FlowCollector<WatchProgress?>) {
        // Each collect call starts its own collection of the source.
        source.collect(EpisodeProgressMapCollector(collector, contentId, season, episode))
    }
}
