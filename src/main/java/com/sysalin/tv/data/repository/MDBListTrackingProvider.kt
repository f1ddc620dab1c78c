package com.sysalin.tv.data.repository

import com.sysalin.tv.core.tracking.TrackingProvider
import com.sysalin.tv.core.tracking.TrackingProviderId
import com.sysalin.tv.core.tracking.TrackingScrobbleAction
import com.sysalin.tv.core.tracking.TrackingScrobbleItem
import com.sysalin.tv.data.local.MDBListSettingsDataStore
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

@Singleton
class MDBListTrackingProvider @Inject constructor(
    private val settingsDataStore: MDBListSettingsDataStore,
    private val scrobbler: MDBListTrackingScrobbler,
) : TrackingProvider {
    override val providerId = TrackingProviderId.MDBLIST

    /** MDBListSettingsDataStore holds no API key or tracking switch, so MDBList is never connected. */
    override fun isAuthenticated(): Flow<Boolean> = flowOf(false)

    override suspend fun scrobble(action: TrackingScrobbleAction, item: TrackingScrobbleItem): Unit =
        error("MDBList is not connected")
}
