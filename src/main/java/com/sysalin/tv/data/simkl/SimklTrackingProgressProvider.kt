/*
 * Turns the synced Simkl snapshot and watched list into progress flows for the tracking layer.
 * allProgress and episodeProgress combine the repository's snapshot (paused playbacks plus list
 * entries) with its watched items, and finished items become progress at 100% with zero position.
 * A removal takes two calls: applyOptimisticRemoval hides the content id at once through the
 * shared hidden set, and removeProgress deletes the matching playbacks, syncs, then unhides the id
 * whether or not that worked.
 */
package com.sysalin.tv.data.simkl

import com.sysalin.tv.core.tracking.TrackingProgressProvider
import com.sysalin.tv.core.tracking.TrackingProviderId
import com.sysalin.tv.core.tracking.TrackingRefreshIntent
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.domain.model.WatchProgress
import com.sysalin.tv.domain.model.WatchedItem
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

/**
 * Simkl's progress of the active profile, from the synced snapshot: its paused playbacks, each
 * watched show's last episode, its completed movies and every watched episode.
 */
@Singleton
class SimklTrackingProgressProvider @Inject constructor(
    private val syncRepository: SimklSyncRepository,
    private val apiClient: SimklApiClient,
    private val authStorage: SimklAuthStorage,
    private val layoutPreferences: LayoutPreferenceDataStore,
) : TrackingProgressProvider {
    override val providerId = TrackingProviderId.SIMKL

    /** Content ids hidden at once by a removal, until Simkl's next answer. */
    private val hidden = MutableStateFlow<Set<String>>(emptySet())

    override fun isAuthenticated(): Flow<Boolean> = authStorage.accessToken.map { it != null }

    /** Syncs the snapshot with Simkl; a failure is thrown to the caller. */
    override suspend fun refresh(intent: TrackingRefreshIntent) = syncRepository.sync()

    /**
     * Each show's last episode is the maximum of its watched episodes by watchedAt, with ties
     * broken by season and then episode, so S1E9 and S2E1 watched at the same time give S2E1.
     * Paused playbacks come first, and hidden ids are dropped from both parts.
     */
    override val allProgress: Flow<List<WatchProgress>> =
        combine(syncRepository.snapshot, syncRepository.watched, hidden) { snapshot, watched, hiddenIds ->
            val lastEpisodes = watched.items.filter { it.season != null }
                .groupBy { it.contentId }
                .map { (_, episodes) -> completed(episodes.maxWith(compareBy({ it.watchedAt }, { it.season }, { it.episode }))) }
            (snapshot.playback.mapNotNull { it.toProgress(snapshot.entries) } + lastEpisodes).filter { it.contentId !in hiddenIds }
        }

    /**
     * Movies are the watched items without a season.
     */
    override val watchedMovieIds: Flow<Set<String>> =
        syncRepository.watched.map { watched -> watched.items.filter { it.season == null }.map { it.contentId }.toSet() }

    override val remoteProgressLoaded: Flow<Boolean> = syncRepository.snapshot.map { it.isInitialized }

    /**
     * A watched episode replaces a paused one with the same season and episode, since associateBy
     * keeps the last value and the finished entries come after the paused ones.
     */
    override fun episodeProgress(contentId: String): Flow<Map<Pair<Int, Int>, WatchProgress>> =
        combine(syncRepository.snapshot, syncRepository.watched) { snapshot, watched ->
            val paused = snapshot.playback.mapNotNull { it.toProgress(snapshot.entries) }
            (paused + watched.items.filter { it.contentId == contentId && it.season != null }.map(::completed))
                .filter { it.contentId == contentId && it.season != null && it.episode != null }
                .associateBy { it.season!! to it.episode!! }
        }

    /** Simkl's lists give no airing order. */
    override fun airedEpisodeOrder(contentId: String): Flow<List<Pair<Int, Int>>> = flowOf(emptyList())

    /** Simkl knows only what was synced to it: local progress stays beside it. */
    override fun retainsLocalProgress(contentId: String): Boolean = true

    override suspend fun applyOptimisticRemoval(contentId: String, season: Int?, episode: Int?) {
        hidden.update { it + contentId }
    }

    /** Removes Simkl's paused playbacks of the title (or of its one episode). */
    override suspend fun removeProgress(contentId: String, season: Int?, episode: Int?) {
        val snapshot = syncRepository.snapshot.first()
        val ids = snapshot.playback.filter { item ->
            val progress = item.toProgress(snapshot.entries)
            // With no season, every paused playback of the title matches; otherwise season and
            // episode must both be equal, so a season with a null episode matches only a playback
            // whose episode is also null.
            progress?.contentId == contentId && (season == null || (progress.season == season && progress.episode == episode))
        }.map { it.id }
        try {
            ids.forEach { apiClient.removePlayback(it) }
            syncRepository.sync()
        } finally {
            // Runs even when a removal or the sync throws, so the id never stays hidden; the
            // exception still reaches the caller.
            hidden.update { it - contentId }
        }
    }

    /**
     * A watched item as finished progress: an episode's videoId is contentId:season:episode, and a
     * movie's is its contentId.
     */
    private fun completed(item: WatchedItem) = WatchProgress(
        contentId = item.contentId,
        contentType = item.contentType,
        videoId = if (item.season != null) "${item.contentId}:${item.season}:${item.episode}" else item.contentId,
        position = 0L,
        duration = 0L,
        lastWatched = item.watchedAt,
        name = item.title,
        season = item.season,
        episode = item.episode,
        progressPercent = 100f,
        source = SOURCE_SIMKL
    )
}

private const val SOURCE_SIMKL = "simkl"

/** A paused playback as progress; the list entry of its title tells an anime apart. */
private fun SimklPlaybackItem.toProgress(entries: List<SimklEntry>): WatchProgress? {
    val media = movie ?: show ?: return null
    // The list entry with the same Simkl id gives the type. A media item without a Simkl id never
    // matches, so it falls back to movies or shows depending on which field is set.
    val type = entries.firstOrNull { media.ids.simkl != null && it.media?.ids?.simkl == media.ids.simkl }?.type
    val contentId = media.contentId(type ?: if (movie != null) SimklMediaType.MOVIES else SimklMediaType.SHOWS) ?: return null
    val season = episode?.season
    val number = episode?.episode
    return WatchProgress(
        contentId = contentId,
        contentType = if (movie != null) "movie" else "series",
        videoId = if (season != null && number != null) "$contentId:$season:$number" else contentId,
        position = 0L,
        duration = 0L,
        lastWatched = simklTimeMs(pausedAt),
        name = media.title.orEmpty(),
        season = season,
        episode = number,
        episodeTitle = episode?.title,
        progressPercent = progress,
        source = SOURCE_SIMKL
    )
}
