package com.sysalin.tv.data.simkl

import com.sysalin.tv.core.tracking.TrackingProgressProvider
import com.sysalin.tv.core.tracking.TrackingProviderId
import com.sysalin.tv.core.tracking.TrackingRefreshIntent
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.domain.model.WatchProgress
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

    /** SimklSyncRepository keeps no Simkl snapshot, so Simkl has no progress of its own. */
    override val allProgress: Flow<List<WatchProgress>> = flowOf(emptyList())

    override val watchedMovieIds: Flow<Set<String>> = flowOf(emptySet())

    override val remoteProgressLoaded: Flow<Boolean> = flowOf(true)

    override fun episodeProgress(contentId: String): Flow<Map<Pair<Int, Int>, WatchProgress>> = flowOf(emptyMap())

    override fun airedEpisodeOrder(contentId: String): Flow<List<Pair<Int, Int>>> = flowOf(emptyList())

    /** With no Simkl progress, the local progress stays. */
    override fun retainsLocalProgress(contentId: String): Boolean = true

    override suspend fun applyOptimisticRemoval(contentId: String, season: Int?, episode: Int?) = Unit

    override suspend fun removeProgress(contentId: String, season: Int?, episode: Int?) = Unit
}
