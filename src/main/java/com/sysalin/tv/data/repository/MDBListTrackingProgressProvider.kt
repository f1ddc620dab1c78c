package com.sysalin.tv.data.repository

import com.sysalin.tv.core.tracking.TrackingProgressProvider
import com.sysalin.tv.core.tracking.TrackingProviderId
import com.sysalin.tv.core.tracking.TrackingRefreshIntent
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.data.local.MDBListSettingsDataStore
import com.sysalin.tv.data.local.WatchProgressPreferences
import com.sysalin.tv.data.local.WatchedItemsPreferences
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

@Singleton
class MDBListTrackingProgressProvider @Inject constructor(
    private val progressService: MDBListProgressService,
    private val watchedService: MDBListWatchedService,
    private val watchProgressPreferences: WatchProgressPreferences,
    private val watchedItemsPreferences: WatchedItemsPreferences,
    private val layoutPreferences: LayoutPreferenceDataStore,
    private val settingsDataStore: MDBListSettingsDataStore,
) : TrackingProgressProvider {
    override val providerId = TrackingProviderId.MDBLIST

    /** MDBListSettingsDataStore holds no API key or tracking switch, so MDBList is never connected. */
    override fun isAuthenticated(): Flow<Boolean> = flowOf(false)

    /** Pulls nothing: MDBListProgressService and MDBListWatchedService keep no MDBList state to renew. */
    override suspend fun refresh(intent: TrackingRefreshIntent) = Unit
}
