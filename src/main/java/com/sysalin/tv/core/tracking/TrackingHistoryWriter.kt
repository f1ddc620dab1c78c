package com.sysalin.tv.core.tracking

/**
 * Writes watch history to one tracking service; the writers are collected into
 * [TrackingHistoryWriterRegistry].
 */
interface TrackingHistoryWriter {
    val providerId: TrackingProviderId

    /** Adds [items] to the service's history of the profile [profileId]; a failure is thrown. */
    suspend fun addToHistory(profileId: Int, items: Collection<TrackingHistoryItem>): TrackingMutationResult

    /** Removes [items] from the service's history of the profile [profileId]; a failure is thrown. */
    suspend fun removeFromHistory(profileId: Int, items: Collection<TrackingMediaReference>): TrackingMutationResult
}

/** A movie, or one episode of a series when [season] and [episode] are set. */
data class TrackingMediaReference(
    val contentId: String,
    val contentType: String,
    val season: Int? = null,
    val episode: Int? = null,
)

/** One play for a service's history: what was watched and when (epoch millis). */
data class TrackingHistoryItem(
    val media: TrackingMediaReference,
    val watchedAtMs: Long,
)

/** What a history write did: items the service took, and items it could not place. */
data class TrackingMutationResult(
    val applied: Int,
    val skipped: Int = 0,
)
