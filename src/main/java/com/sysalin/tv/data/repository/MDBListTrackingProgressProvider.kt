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

    override fun isAuthenticated(): Flow<Boolean> = TODO("MDBList progress tracking is not written yet")

    override suspend fun refresh(intent: TrackingRefreshIntent): Unit =
        TODO("MDBList progress tracking is not written yet")
}
