package com.sysalin.tv.domain.repository

import com.sysalin.tv.domain.model.WatchProgress
import com.sysalin.tv.domain.model.WatchedItem
import kotlinx.coroutines.flow.Flow

/** The active profile's watch progress and watched marks. */
interface WatchProgressRepository {
    /** The latest progress of each title (for a series, its latest episode), newest first. */
    val allProgress: Flow<List<WatchProgress>>

    /** The progress of every episode of [contentId], by (season, episode). */
    fun getAllEpisodeProgress(contentId: String): Flow<Map<Pair<Int, Int>, WatchProgress>>

    /** The latest progress of [contentId] (for a series, of its latest episode), or null. */
    fun getProgress(contentId: String): Flow<WatchProgress?>

    /** The progress of one episode of [contentId], or null. */
    fun getEpisodeProgress(contentId: String, season: Int, episode: Int): Flow<WatchProgress?>

    /** Stores [progress] (the player saves where a title or episode was left). */
    suspend fun saveProgress(progress: WatchProgress)

    /**
     * Whether the movie [contentId] (or its [imdbId], when it has a separate one) is watched: marked
     * watched or watched to the end, and not being watched again.
     */
    fun isWatched(contentId: String, imdbId: String? = null): Flow<Boolean>

    /** The ids of the watched movies, as [isWatched] decides each. */
    val watchedMovieIds: Flow<Set<String>>

    /** The titles and episodes marked watched on this device. */
    val watchedItems: Flow<List<WatchedItem>>

    /**
     * Takes [contentId] off Continue Watching: its unfinished progress goes, and the connected
     * provider removes its entry of [season] and [episode].
     */
    suspend fun removeProgress(contentId: String, season: Int?, episode: Int?)

    /** Whether the episode [episode] with the video id [videoId] is watched, or null when unknown. */
    suspend fun isWatchedByVideoId(videoId: String, episode: Int): Boolean?

    /** Stores [items] as watched to the end and marks each title or episode watched. */
    suspend fun markAsCompletedBatch(items: List<WatchProgress>)

    /**
     * Removes the progress and watched marks of the episodes of [contentId], each given as
     * (season, episode, video id). [fallbackVideoId] names the title's video when an episode has none.
     */
    suspend fun removeFromHistoryBatch(contentId: String, fallbackVideoId: String?, items: List<Triple<Int, Int, String>>)

    /** Whether the active tracking provider, not the local history, decides what is completed. */
    fun activeProviderOwnsCompletedHistoryProjection(): Boolean
}
