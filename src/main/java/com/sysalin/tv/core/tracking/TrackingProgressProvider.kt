package com.sysalin.tv.core.tracking

import com.sysalin.tv.domain.model.WatchProgress
import kotlinx.coroutines.flow.Flow

/**
 * Watch progress kept by one tracking service; the providers are collected into
 * [TrackingProgressProviderRegistry], at most one per [providerId].
 */
interface TrackingProgressProvider {
    val providerId: TrackingProviderId

    fun isAuthenticated(): Flow<Boolean>

    /** Pulls the service's progress again; a failure is thrown to the caller. */
    suspend fun refresh(intent: TrackingRefreshIntent)

    /** The service's progress projection: the latest progress of each title, any order. */
    val allProgress: Flow<List<WatchProgress>>

    /** Ids of the movies the service counts as watched. */
    val watchedMovieIds: Flow<Set<String>>

    /** Whether the service's progress has been pulled at least once (true when it needs no pull). */
    val remoteProgressLoaded: Flow<Boolean>

    /** The progress of every episode of [contentId] the service knows, by (season, episode). */
    fun episodeProgress(contentId: String): Flow<Map<Pair<Int, Int>, WatchProgress>>

    /** The aired episodes of [contentId] as (season, episode) in airing order; empty when unknown. */
    fun airedEpisodeOrder(contentId: String): Flow<List<Pair<Int, Int>>>

    /**
     * Whether local progress of [contentId] stays beside the service's projection (see
     * [mergeProgressProjectionWithRetainedLocal]).
     */
    fun retainsLocalProgress(contentId: String): Boolean

    /** Hides the progress of [contentId] (or of one episode) at once, before the service confirms. */
    suspend fun applyOptimisticRemoval(contentId: String, season: Int?, episode: Int?)

    /** Removes the progress of [contentId] (or of one episode) from the service; a failure is thrown. */
    suspend fun removeProgress(contentId: String, season: Int?, episode: Int?)
}

/**
 * The provider's [projection] together with the [local] entries it retains: a local entry is kept
 * when [retainsLocalProgress] holds for its content id and the projection has no newer entry of the
 * same title. One entry per content id, the most recently watched.
 */
fun mergeProgressProjectionWithRetainedLocal(
    projection: List<WatchProgress>,
    local: List<WatchProgress>,
    retainsLocalProgress: (String) -> Boolean
): List<WatchProgress> {
    val merged = LinkedHashMap<String, WatchProgress>()
    for (item in projection) {
        val current = merged[item.contentId]
        if (current == null || item.lastWatched > current.lastWatched) merged[item.contentId] = item
    }
    for (item in local) {
        if (!retainsLocalProgress(item.contentId)) continue
        val current = merged[item.contentId]
        if (current == null || item.lastWatched > current.lastWatched) merged[item.contentId] = item
    }
    return merged.values.toList()
}
