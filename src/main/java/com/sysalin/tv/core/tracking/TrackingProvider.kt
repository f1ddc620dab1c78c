package com.sysalin.tv.core.tracking

import kotlinx.coroutines.flow.Flow

/**
 * A tracking service (Trakt, Simkl, MDBList) as the scrobble side sees it; the providers are
 * collected into [TrackingProviderRegistry].
 */
interface TrackingProvider {
    val providerId: TrackingProviderId

    fun isAuthenticated(): Flow<Boolean>

    /** Tells the service that the playback of [item] started, paused or stopped; a failure is thrown. */
    suspend fun scrobble(action: TrackingScrobbleAction, item: TrackingScrobbleItem)
}

/** What plays (a movie, or one episode of a series) and how far it is, in percent of its length. */
data class TrackingScrobbleItem(
    val media: TrackingMediaReference,
    val progressPercent: Float,
)
