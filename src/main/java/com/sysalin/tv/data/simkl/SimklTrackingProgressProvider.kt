package com.sysalin.tv.data.simkl

import com.sysalin.tv.core.tracking.TrackingProgressProvider
import com.sysalin.tv.core.tracking.TrackingProviderId
import com.sysalin.tv.core.tracking.TrackingRefreshIntent
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

@Singleton
class SimklTrackingProgressProvider @Inject constructor(
    private val syncRepository: SimklSyncRepository,
    private val apiClient: SimklApiClient,
    private val authStorage: SimklAuthStorage,
    private val layoutPreferences: LayoutPreferenceDataStore,
) : TrackingProgressProvider {
    override val providerId = TrackingProviderId.SIMKL

    /** SimklAuthStorage holds no account token, so Simkl is never connected. */
    override fun isAuthenticated(): Flow<Boolean> = flowOf(false)

    /** Pulls nothing: SimklSyncRepository keeps no Simkl snapshot to renew. */
    override suspend fun refresh(intent: TrackingRefreshIntent) = Unit
}
