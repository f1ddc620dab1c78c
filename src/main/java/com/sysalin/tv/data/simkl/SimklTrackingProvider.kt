/*
 * Exposes Simkl as a tracking provider: the authentication state comes from the auth repository's
 * flow, and each scrobble goes unchanged to the Simkl scrobbler, which builds the request and
 * skips titles without Simkl ids.
 */
package com.sysalin.tv.data.simkl

import com.sysalin.tv.core.tracking.TrackingProvider
import com.sysalin.tv.core.tracking.TrackingProviderId
import com.sysalin.tv.core.tracking.TrackingScrobbleAction
import com.sysalin.tv.core.tracking.TrackingScrobbleItem
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

@Singleton
class SimklTrackingProvider @Inject constructor(
    private val authRepository: SimklAuthRepository,
    private val scrobbler: SimklTrackingScrobbler,
) : TrackingProvider {
    override val providerId = TrackingProviderId.SIMKL

    override fun isAuthenticated(): Flow<Boolean> = authRepository.isAuthenticated

    override suspend fun scrobble(action: TrackingScrobbleAction, item: TrackingScrobbleItem) = scrobbler.scrobble(action, item)
}
