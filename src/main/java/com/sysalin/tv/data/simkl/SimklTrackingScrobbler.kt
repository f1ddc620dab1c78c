package com.sysalin.tv.data.simkl

import com.sysalin.tv.core.tracking.TrackingScrobbleAction
import com.sysalin.tv.core.tracking.TrackingScrobbleItem
import javax.inject.Inject
import javax.inject.Singleton

/** Sends a player's scrobbles to Simkl: the movie, or the show's episode, and how far it played. */
@Singleton
class SimklTrackingScrobbler @Inject constructor(
    private val authRepository: SimklAuthRepository,
    private val syncRepository: SimklSyncRepository,
    private val mutationService: SimklMutationService,
) {
    /** A title Simkl has no ids for is not sent. */
    suspend fun scrobble(action: TrackingScrobbleAction, item: TrackingScrobbleItem) {
        val media = item.media
        val ids = simklIdsOf(media.contentId) ?: return
        val request = if (media.season != null && media.episode != null) {
            SimklScrobbleRequest(item.progressPercent, show = SimklHistoryItem(ids), episode = SimklScrobbleEpisode(media.season, media.episode))
        } else {
            SimklScrobbleRequest(item.progressPercent, movie = SimklHistoryItem(ids))
        }
        mutationService.scrobble(action.name.lowercase(), request)
    }
}
