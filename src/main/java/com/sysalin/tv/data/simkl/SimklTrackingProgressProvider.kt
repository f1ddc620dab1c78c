package com.sysalin.tv.data.simkl

import com.sysalin.tv.core.tracking.TrackingProgressProvider
import com.sysalin.tv.core.tracking.TrackingProviderId
import com.sysalin.tv.core.tracking.TrackingRefreshIntent
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

@Singleton
class SimklTrackingProgressProvider @Inject constructor(
    private val syncRepository: SimklSyncRepository,
    private val apiClient: SimklApiClient,
    private val authStorage: SimklAuthStorage,
    private val layoutPreferences: LayoutPreferenceDataStore,
) : TrackingProgressProvider {
    override val providerId = TrackingProviderId.SIMKL

    override fun isAuthenticated(): Flow<Boolean> = TODO("Simkl progress tracking is not written yet")

    override suspend fun refresh(intent: TrackingRefreshIntent): Unit =
        TODO("Simkl progress tracking is not written yet")
}
