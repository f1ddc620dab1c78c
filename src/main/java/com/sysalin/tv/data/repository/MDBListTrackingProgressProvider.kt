package com.sysalin.tv.data.repository

import com.sysalin.tv.core.tracking.TrackingProgressProvider
import com.sysalin.tv.core.tracking.TrackingProviderId
import com.sysalin.tv.core.tracking.TrackingRefreshIntent
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.data.local.MDBListSettingsDataStore
import com.sysalin.tv.data.local.WatchProgressPreferences
import com.sysalin.tv.data.local.WatchedItemsPreferences
import com.sysalin.tv.domain.model.WatchProgress
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf

/**
 * MDBList keeps watched marks, not playback positions: its progress is the local progress, and a
 * movie is watched when local progress and marks or MDBList's watched state say so.
 */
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

    /** Connected while MDBList tracking runs (switched on with a key set). */
    override fun isAuthenticated(): Flow<Boolean> = progressService.isTrackingReady

    /** Pulls MDBList's watched state again. */
    override suspend fun refresh(intent: TrackingRefreshIntent) = watchedService.refreshNow(true)

    override val allProgress: Flow<List<WatchProgress>> = watchProgressPreferences.allProgress

    override val watchedMovieIds: Flow<Set<String>> =
        combine(
            watchProgressPreferences.allProgress,
            watchedItemsPreferences.allItems,
            watchedService.watchedMovieIds
        ) { progress, items, remote -> watchedMovieIdsOf(progress, items) + remote }

    /** The progress is local, so nothing waits for a pull. */
    override val remoteProgressLoaded: Flow<Boolean> = flowOf(true)

    /** The local episode progress, with each episode MDBList has watched (by the show's IMDb or a sibling id) as completed. */
    override fun episodeProgress(contentId: String): Flow<Map<Pair<Int, Int>, WatchProgress>> =
        combine(
            watchProgressPreferences.getAllEpisodeProgress(contentId),
            EpisodeWatchedAtFlow(watchedService.state),
            ShowSiblingIdsFlow(watchedService.state),
            ShowTitlesFlow(watchedService.state)
        ) { local, watchedAt, siblings, titles ->
            val showId = if (contentId in watchedAt) contentId else siblings.entries.firstOrNull { contentId in it.value }?.key
            val remote = watchedAt[showId].orEmpty().mapValues { (key, at) ->
                WatchProgress(
                    contentId = contentId,
                    contentType = "series",
                    videoId = "$contentId:${key.first}:${key.second}",
                    position = 0L,
                    duration = 0L,
                    lastWatched = at,
                    name = titles[showId].orEmpty(),
                    season = key.first,
                    episode = key.second,
                    progressPercent = 100f,
                    source = "mdblist"
                )
            }
            remote + local
        }

    /** MDBList gives no episode order. */
    override fun airedEpisodeOrder(contentId: String): Flow<List<Pair<Int, Int>>> = flowOf(emptyList())

    /** The local progress is the projection itself: none is dropped. */
    override fun retainsLocalProgress(contentId: String): Boolean = true

    /** The local progress the repository removes is all there is to hide. */
    override suspend fun applyOptimisticRemoval(contentId: String, season: Int?, episode: Int?) = Unit

    /** MDBList keeps no playback positions to remove. */
    override suspend fun removeProgress(contentId: String, season: Int?, episode: Int?) = Unit
}
