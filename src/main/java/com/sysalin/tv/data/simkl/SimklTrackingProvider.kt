package com.sysalin.tv.data.simkl

import com.sysalin.tv.core.tracking.TrackingProvider
import com.sysalin.tv.core.tracking.TrackingProviderId
import com.sysalin.tv.core.tracking.TrackingScrobbleAction
import com.sysalin.tv.core.tracking.TrackingScrobbleItem
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

@Singleton
class SimklTrackingProvider @Inject constructor(
    private val authRepository: SimklAuthRepository,
    private val scrobbler: SimklTrackingScrobbler,
) : TrackingProvider {
    override val providerId = TrackingProviderId.SIMKL

    /** SimklAuthStorage holds no account token, so Simkl is never connected. */
    override fun isAuthenticated(): Flow<Boolean> = flowOf(false)

    override suspend fun scrobble(action: TrackingScrobbleAction, item: TrackingScrobbleItem): Unit =
        error("Simkl is not connected")
}
