/*
 * Reports MDBList's connection from its settings and hands scrobbles to MDBListTrackingScrobbler.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.core.tracking.TrackingProvider
import com.sysalin.tv.core.tracking.TrackingProviderId
import com.sysalin.tv.core.tracking.TrackingScrobbleAction
import com.sysalin.tv.core.tracking.TrackingScrobbleItem
import com.sysalin.tv.data.local.MDBListSettingsDataStore
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

/** MDBList as the scrobble side sees it: connected while its tracking runs. */
@Singleton
class MDBListTrackingProvider @Inject constructor(
    private val settingsDataStore: MDBListSettingsDataStore,
    private val scrobbler: MDBListTrackingScrobbler,
) : TrackingProvider {
    override val providerId = TrackingProviderId.MDBLIST

    /**
     * Each call builds a new flow from the settings. distinctUntilChanged drops repeated values,
     * so collectors see only changes of the ready flag.
     */
    override fun isAuthenticated(): Flow<Boolean> = TrackingReadyFlow(settingsDataStore.settings).distinctUntilChanged()

    /**
     * Passes the action and item straight to the scrobbler.
     */
    override suspend fun scrobble(action: TrackingScrobbleAction, item: TrackingScrobbleItem) = scrobbler.scrobble(action, item)
}
