package com.sysalin.tv.core.stream

import android.util.Log
import com.sysalin.tv.core.network.NetworkResult
import com.sysalin.tv.core.player.PrefetchedSelection
import com.sysalin.tv.domain.model.AddonStreams
import com.sysalin.tv.domain.repository.StreamRepository
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withTimeoutOrNull

/** Streams fetched ahead of the streams screen, with what auto-play would open of them, by target. */
object StreamPrefetchCache {
    /** The last prefetch's pick for each target ("type:videoId"); none while it found nothing to open. */
    internal val selections = ConcurrentHashMap<String, PrefetchedSelection>()

    /**
     * Fetches the streams of [videoId] from every add-on and keeps what [rank] picks of them. An
     * [eager] prefetch settles with the answers in by [eagerReadyCapMs] (none caps at 0 or less).
     */
    suspend fun prefetch(
        streamRepository: StreamRepository,
        type: String,
        videoId: String,
        season: Int?,
        episode: Int?,
        source: String,
        eager: Boolean,
        eagerReadyCapMs: Long,
        rank: suspend (List<AddonStreams>) -> PrefetchedSelection?,
    ) {
        var streamAddons: List<AddonStreams> = emptyList()
        val fetch: suspend () -> Unit = {
            streamRepository.getStreamsFromAllAddons(type, videoId, season, episode).collect { result ->
                if (result is NetworkResult.Success) streamAddons = result.data
            }
        }
        if (eager && eagerReadyCapMs > 0) withTimeoutOrNull(eagerReadyCapMs) { fetch() } else fetch()
        val key = "$type:$videoId"
        val selection = runCatching { rank(streamAddons) }
            .onFailure {
                if (it is CancellationException) throw it
                Log.w("StreamPrefetchCache", "Stream prefetch ($source) failed for $key: ${it.message}")
            }
            .getOrNull()
        if (selection != null) selections[key] = selection else selections.remove(key)
    }
}
