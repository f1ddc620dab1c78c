/*
 * Exposes TraktProgressService's remote snapshots and optimistic entries as a
 * TrackingProgressProvider. Every content id is reduced to canonicalLookupKey first, so keys match
 * the service's caches. The watched-movie and per-title flows start a background load in
 * service.scope when collected and drop its failure. That load fills the cached state the combine
 * reads, which then re-emits.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.core.tracking.TrackingProgressProvider
import com.sysalin.tv.core.tracking.TrackingProviderId
import com.sysalin.tv.core.tracking.TrackingRefreshIntent
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.data.local.TraktAuthDataStore
import com.sysalin.tv.domain.model.WatchProgress
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

@Singleton
class TraktTrackingProgressProvider @Inject constructor(
    private val service: TraktProgressService,
    private val layoutPreferences: LayoutPreferenceDataStore,
    private val authDataStore: TraktAuthDataStore,
) : TrackingProgressProvider {
    override val providerId = TrackingProviderId.TRAKT

    /**
     * This is the same flag TraktTrackingProvider reports, so both give one connection state.
     */
    override fun isAuthenticated(): Flow<Boolean> = authDataStore.isEffectivelyAuthenticated()

    /** Pulls TraktProgressService's remote snapshot again; a failure is thrown to the caller. */
    override suspend fun refresh(intent: TrackingRefreshIntent) = service.refreshRemoteSnapshot()

    /** The remote snapshot with unexpired optimistic progress laid over it. */
    override val allProgress: Flow<List<WatchProgress>> =
        combine(service.remoteProgressSnapshot, service.optimisticProgress) { snapshot, optimistic ->
            val now = System.currentTimeMillis()
            // Entries whose expiresAtMs is at or before now are dropped. Expiry is only checked
            // when an upstream flow emits, not on a timer.
            val overrides = optimistic.values.filter { it.expiresAtMs > now }.map { it.progress }
            // Both sides are compared by canonicalLookupKey, so an override and a snapshot entry
            // of one title match by the same key.
            val overridden = overrides.map { service.canonicalLookupKey(it.contentId) }.toSet()
            // An override removes every snapshot entry of its title and is appended after the
            // rest. For example, snapshot [A, B] with an override A' gives [B, A'].
            snapshot.filter { service.canonicalLookupKey(it.contentId) !in overridden } + overrides
        }

    /**
     * The load runs in service.scope, not the collector's scope, so it continues after the
     * collector cancels.
     */
    override val watchedMovieIds: Flow<Set<String>> =
        combine(service.watchedMoviesSnapshot, service.optimisticProgress, WatchedMovieIdsCombiner())
            .onStart { service.scope.launch { runCatching { WatchedMoviesSnapshotLoader(service)(this) } } }

    override val remoteProgressLoaded: Flow<Boolean> = service.remoteProgressLoaded

    override fun episodeProgress(contentId: String): Flow<Map<Pair<Int, Int>, WatchProgress>> {
        // The key is computed once per call and shared by the combiner and the loader, so both
        // address the same cache entry.
        val cacheKey = service.canonicalLookupKey(contentId)
        // Re-emits whenever any title's cache entry or any optimistic entry changes; the combiner
        // is given this title's key.
        return combine(service.episodeProgressCache, service.optimisticProgress, EpisodeProgressCombiner(cacheKey, service))
            .onStart { service.scope.launch { runCatching { EpisodeProgressSnapshotLoader(service, cacheKey)(this) } } }
    }

    override fun airedEpisodeOrder(contentId: String): Flow<List<Pair<Int, Int>>> {
        val cacheKey = service.canonicalLookupKey(contentId)
        // Only the episode cache is read, so optimistic entries do not change this order.
        return AiredEpisodesFlow(service.episodeProgressCache, cacheKey)
            .onStart { service.scope.launch { runCatching { AiredEpisodesSnapshotLoader(service, cacheKey)(this) } } }
    }

    override fun retainsLocalProgress(contentId: String): Boolean = service.retainsLocalProgress(contentId)

    override suspend fun applyOptimisticRemoval(contentId: String, season: Int?, episode: Int?) =
        service.applyOptimisticRemoval(contentId, season, episode)

    /**
     * Removes Trakt's paused playbacks of the title (its watch history is removed by the Trakt
     * history writer); the projection keeps the optimistic removal until the next refresh. Not
     * connected, it fails.
     */
    override suspend fun removeProgress(contentId: String, season: Int?, episode: Int?) =
        service.removePlaybackProgress(contentId, season, episode)
}
