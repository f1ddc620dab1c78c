/*
 * Ties the Trakt provider id to the effective auth flag and hands scrobbles to
 * TraktTrackingScrobbler, which maps and sends them.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.core.tracking.TrackingProvider
import com.sysalin.tv.core.tracking.TrackingProviderId
import com.sysalin.tv.core.tracking.TrackingScrobbleAction
import com.sysalin.tv.core.tracking.TrackingScrobbleItem
import com.sysalin.tv.data.local.TraktAuthDataStore
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

@Singleton
class TraktTrackingProvider @Inject constructor(
    private val authDataStore: TraktAuthDataStore,
    private val scrobbler: TraktTrackingScrobbler,
) : TrackingProvider {
    override val providerId = TrackingProviderId.TRAKT

    override fun isAuthenticated(): Flow<Boolean> = authDataStore.isEffectivelyAuthenticated()

    /**
     * Exceptions from mapping or sending reach the caller unchanged.
     */
    override suspend fun scrobble(action: TrackingScrobbleAction, item: TrackingScrobbleItem) = scrobbler.scrobble(action, item)
}
