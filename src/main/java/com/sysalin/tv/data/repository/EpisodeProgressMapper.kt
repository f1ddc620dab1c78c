package com.sysalin.tv.data.repository

import com.sysalin.tv.domain.model.WatchProgress

/** Puts each list entry with a season and episode on top of the base map, keyed by (season, episode). */
internal class EpisodeProgressMapper {
    operator fun invoke(
        base: Map<Pair<Int, Int>, WatchProgress>,
        local: List<WatchProgress>
    ): Map<Pair<Int, Int>, WatchProgress> {
        // Copies base so the caller's map stays unchanged; entries from local replace base entries
        // with the same key.
        val merged = base.toMutableMap()
        for (item in local) {
            val s = item.season ?: continue
            val e = item.episode ?: continue
            // When local holds several entries for one (season, episode), the last one in list
            // order wins.
            merged[s to e] = item
        }
        return merged
    }
}
