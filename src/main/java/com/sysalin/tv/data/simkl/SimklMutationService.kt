package com.sysalin.tv.data.simkl

import com.sysalin.tv.core.tracking.TrackingHistoryPlay
import com.sysalin.tv.core.tracking.episodesByShow
import java.time.Instant
import javax.inject.Inject
import javax.inject.Singleton

/** Writes to the Simkl account (history, scrobbles, paused playbacks), then syncs so the lists show it. */
@Singleton
class SimklMutationService @Inject constructor(
    private val client: SimklApiClient,
    private val syncRepository: SimklSyncRepository,
) {
    /** Adds [plays] to the history, or removes them when [remove]; how many movies and episodes Simkl took. */
    suspend fun writeHistory(plays: List<TrackingHistoryPlay>, remove: Boolean): Int {
        fun iso(ms: Long?) = ms?.let { Instant.ofEpochMilli(it).toString() }
        val movies = plays.filter { it.season == null }.map { SimklHistoryItem(it.ids, iso(it.watchedAtMs)) }
        val shows = plays.episodesByShow().map { (ids, seasons) ->
            SimklHistoryItem(
                ids = ids,
                watchedAt = iso(seasons.values.flatten().mapNotNull { it.watchedAtMs }.maxOrNull()),
                seasons = seasons.map { (number, episodes) -> SimklSeason(number, episodes.map { SimklEpisode(it.episode) }) },
            )
        }
        val response = client.history(SimklHistoryRequest(movies, shows), remove)
        runCatching { syncRepository.sync() }
        val counts = (if (remove) response.deleted else response.added) ?: return 0
        return counts.movies + counts.episodes
    }

    /** Puts the title of [ids] in the list [status] ("plantowatch", ...), or takes it off every list when null; then syncs. */
    suspend fun setList(ids: Map<String, String>, isMovie: Boolean, status: String?) {
        if (status == null) {
            val item = listOf(SimklHistoryItem(ids))
            client.history(if (isMovie) SimklHistoryRequest(movies = item) else SimklHistoryRequest(shows = item), remove = true)
        } else {
            val item = listOf(SimklListItem(status, ids))
            client.addToList(if (isMovie) SimklListRequest(movies = item) else SimklListRequest(shows = item))
        }
        runCatching { syncRepository.sync() }
    }

    /** Tells Simkl the playback started, paused or stopped ([action]); a stop may have made a play, so it syncs. */
    suspend fun scrobble(action: String, request: SimklScrobbleRequest) {
        client.scrobble(action, request)
        if (action == "stop") runCatching { syncRepository.sync() }
    }
}
