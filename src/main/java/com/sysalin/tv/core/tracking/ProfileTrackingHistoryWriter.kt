package com.sysalin.tv.core.tracking

import com.sysalin.tv.core.profile.ProfileManager

/** One play as a service takes it: the title by the service's [ids]; one episode of a show when [season] and [episode] are set. */
data class TrackingHistoryPlay(
    val ids: Map<String, String>,
    val season: Int?,
    val episode: Int?,
    val watchedAtMs: Long?,
)

/**
 * The history writing Simkl and MDBList share: the service holds the active profile's account, so
 * writes for another profile are skipped, as are titles the service has no ids for; the rest goes
 * to [write] in one call, and what the service did not take counts as skipped.
 */
abstract class ProfileTrackingHistoryWriter(
    private val profileManager: ProfileManager,
) : TrackingHistoryWriter {
    /** The service's ids of [contentId]; null when it takes none of its forms. */
    protected abstract fun serviceIds(contentId: String): Map<String, String>?

    /** Adds [plays] to the service's history, or removes them when [remove]; how many it took. A failure is thrown. */
    protected abstract suspend fun write(plays: List<TrackingHistoryPlay>, remove: Boolean): Int

    override suspend fun addToHistory(profileId: Int, items: Collection<TrackingHistoryItem>): TrackingMutationResult =
        apply(profileId, items.map { it.media to it.watchedAtMs }, remove = false)

    override suspend fun removeFromHistory(profileId: Int, items: Collection<TrackingMediaReference>): TrackingMutationResult =
        apply(profileId, items.map { it to null }, remove = true)

    private suspend fun apply(profileId: Int, items: List<Pair<TrackingMediaReference, Long?>>, remove: Boolean): TrackingMutationResult {
        if (profileId != profileManager.activeProfileId.value) return TrackingMutationResult(0, items.size)
        val plays = items.mapNotNull { (media, watchedAt) ->
            serviceIds(media.contentId)?.let { TrackingHistoryPlay(it, media.season, media.episode, watchedAt) }
        }
        val applied = if (plays.isEmpty()) 0 else write(plays, remove).coerceIn(0, plays.size)
        return TrackingMutationResult(applied, items.size - applied)
    }
}

/** The episodes among [this] by show (its ids), each show's by season, in the order they came. */
fun List<TrackingHistoryPlay>.episodesByShow(): Map<Map<String, String>, Map<Int, List<TrackingHistoryPlay>>> =
    filter { it.season != null && it.episode != null }
        .groupBy { it.ids }
        .mapValues { (_, episodes) -> episodes.groupBy { it.season!! } }
