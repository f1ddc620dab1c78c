package com.sysalin.tv.data.repository

import com.sysalin.tv.core.tracking.TrackingProgressProvider
import com.sysalin.tv.core.tracking.TrackingProviderId
import com.sysalin.tv.core.tracking.TrackingRefreshIntent
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.data.local.TraktAuthDataStore
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

@Singleton
class TraktTrackingProgressProvider @Inject constructor(
    private val service: TraktProgressService,
    private val layoutPreferences: LayoutPreferenceDataStore,
    private val authDataStore: TraktAuthDataStore,
) : TrackingProgressProvider {
    override val providerId = TrackingProviderId.TRAKT

    override fun isAuthenticated(): Flow<Boolean> = authDataStore.isEffectivelyAuthenticated()

    /** Pulls nothing: TraktProgressService keeps no Trakt progress of its own to renew. */
    override suspend fun refresh(intent: TrackingRefreshIntent) = Unit
}
