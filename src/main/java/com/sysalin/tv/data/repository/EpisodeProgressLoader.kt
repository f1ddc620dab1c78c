/*
 * Fetches episode playback entries and maps each into a WatchProgress concurrently, with the
 * service's mapping semaphore limiting how many mappings run at once; results keep the fetch order
 * because awaitAll returns them in start order.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.domain.model.WatchProgress

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.sync.withPermit

class EpisodeProgressLoader(private val service: TraktProgressService, private val force: Boolean, private val playbackStartAt: String?) {

    suspend fun load(scope: CoroutineScope): List<WatchProgress> {
        val episodes = service.getPlayback("episodes", force, playbackStartAt)
        return episodes
            .map { dto ->
                scope.async {
                    try {
                        service.mappingSemaphore.withPermit {
                            service.mapPlaybackEpisode(dto, includeHistoryFallback = true)
                        }
                    } catch (e: Exception) {
                        // A failing entry becomes null and filterNotNull drops it, so one bad
                        // mapping doesn't fail the whole load.
                        null
                    }
                }
            }
            .awaitAll()
            .filterNotNull()
    }
}
