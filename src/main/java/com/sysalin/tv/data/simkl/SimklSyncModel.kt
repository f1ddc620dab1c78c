package com.sysalin.tv.data.simkl

import java.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The kinds of titles Simkl keeps lists of, each under its own all-items path. */
@Serializable
enum class SimklMediaType(val path: String) {
    MOVIES("movies"),
    SHOWS("shows"),
    ANIME("anime"),
}

/** What one all-items request asks for. */
sealed class SimklAllItemsRequest {
    /** Every item of [type], for a first sync. */
    data class Bootstrap(val type: SimklMediaType) : SimklAllItemsRequest()

    /** The items of every type changed after [watermark] (an activities time). */
    data class Changes(val watermark: String) : SimklAllItemsRequest()

    /** Only the ids of every item still in the lists, to find removals. */
    data object CurrentIds : SimklAllItemsRequest()
}

/** When the lists of one media type last changed: any item, a removal, the paused playbacks. */
@Serializable
data class SimklTypeActivities(
    val all: String? = null,
    @SerialName("removed_from_list") val removedFromList: String? = null,
    val playback: String? = null,
)

/** Simkl's activities: [all] is the latest change of anything, the sync's watermark. */
@Serializable
data class SimklActivities(
    val all: String? = null,
    val movies: SimklTypeActivities? = null,
    @SerialName("tv_shows") val tvShows: SimklTypeActivities? = null,
    val anime: SimklTypeActivities? = null,
) {
    val types: List<SimklTypeActivities?> get() = listOf(movies, tvShows, anime)
}

@Serializable
data class SimklIds(
    val simkl: Long? = null,
    val imdb: String? = null,
    val tmdb: String? = null,
    val mal: String? = null,
    val kitsu: String? = null,
)

@Serializable
data class SimklMedia(
    val title: String? = null,
    val year: Int? = null,
    val ids: SimklIds = SimklIds(),
)

/**
 * One title of the user's lists: a movie, or a show or anime with its watched episodes. [type] is
 * set from the list it came in.
 */
@Serializable
data class SimklEntry(
    val status: String? = null,
    @SerialName("last_watched_at") val lastWatchedAt: String? = null,
    val movie: SimklMedia? = null,
    val show: SimklMedia? = null,
    val seasons: List<SimklSeason> = emptyList(),
    val type: SimklMediaType? = null,
) {
    val media: SimklMedia? get() = movie ?: show
}

/** An all-items answer: the entries of each list. */
@Serializable
data class SimklAllItems(
    val movies: List<SimklEntry> = emptyList(),
    val shows: List<SimklEntry> = emptyList(),
    val anime: List<SimklEntry> = emptyList(),
)

@Serializable
data class SimklPlaybackEpisode(
    val season: Int? = null,
    val episode: Int? = null,
    val title: String? = null,
)

/** A paused playback: [progress] is the watched percent. */
@Serializable
data class SimklPlaybackItem(
    val id: Long,
    val progress: Float = 0f,
    @SerialName("paused_at") val pausedAt: String? = null,
    val type: String? = null,
    val movie: SimklMedia? = null,
    val show: SimklMedia? = null,
    val episode: SimklPlaybackEpisode? = null,
)

/** What the sync knows of the account: the lists, the paused playbacks, and when each was synced. */
@Serializable
data class SimklSyncSnapshot(
    val isInitialized: Boolean = false,
    val watermark: String? = null,
    val activities: SimklActivities? = null,
    val entries: List<SimklEntry> = emptyList(),
    val playback: List<SimklPlaybackItem> = emptyList(),
    val entriesSyncedAt: Long = 0L,
    val playbackSyncedAt: Long = 0L,
)

/** The entries of [type]'s list, each tagged with its type. */
fun SimklAllItems.entriesFor(type: SimklMediaType): List<SimklEntry> = when (type) {
    SimklMediaType.MOVIES -> movies
    SimklMediaType.SHOWS -> shows
    SimklMediaType.ANIME -> anime
}.map { it.copy(type = type) }

/** The entries of every list, each tagged with its type. */
fun SimklAllItems.allEntries(): List<SimklEntry> = SimklMediaType.entries.flatMap { entriesFor(it) }

/** An entry's key across syncs: its type and Simkl id (else its IMDb id or title). */
fun SimklEntry.stableKey(): String {
    val ids = media?.ids
    return "${type?.path}:" + (ids?.simkl?.toString() ?: ids?.imdb ?: media?.title.orEmpty())
}

/** [currentEntries] with the changed entries of [update] in place of their old versions. */
fun mergeSimklDelta(currentEntries: List<SimklEntry>, update: SimklAllItems): List<SimklEntry> {
    val merged = LinkedHashMap<String, SimklEntry>()
    currentEntries.forEach { merged[it.stableKey()] = it }
    update.allEntries().forEach { merged[it.stableKey()] = it }
    return merged.values.toList()
}

/** [currentEntries] less those no longer in the lists ([status] holds the ids of every item kept). */
fun reconcileRemovedSimklEntries(currentEntries: List<SimklEntry>, status: SimklAllItems): List<SimklEntry> {
    val kept = status.allEntries().map { it.stableKey() }.toSet()
    return currentEntries.filter { it.stableKey() in kept }
}

fun hasAllItemsActivityChanged(previous: SimklActivities?, current: SimklActivities): Boolean =
    previous?.types?.map { it?.all } != current.types.map { it?.all }

fun hasRemovalActivityChanged(previous: SimklActivities?, current: SimklActivities): Boolean =
    previous?.types?.map { it?.removedFromList } != current.types.map { it?.removedFromList }

fun hasPlaybackActivityChanged(previous: SimklActivities?, current: SimklActivities): Boolean =
    previous?.types?.map { it?.playback } != current.types.map { it?.playback }

/** [snapshot] less the paused playbacks of movies and episodes watched since they were paused. */
fun reconcileWatchedPlayback(snapshot: SimklSyncSnapshot): SimklSyncSnapshot {
    val playback = snapshot.playback.filterNot { item ->
        val media = item.movie ?: item.show ?: return@filterNot false
        val entry = snapshot.entries.firstOrNull { it.media?.ids?.simkl != null && it.media?.ids?.simkl == media.ids.simkl }
            ?: return@filterNot false
        val episode = item.episode
        if (episode == null) {
            entry.status == "completed" && simklTimeMs(entry.lastWatchedAt) >= simklTimeMs(item.pausedAt)
        } else {
            entry.seasons.any { season -> season.number == episode.season && season.episodes.any { it.number == episode.episode } }
        }
    }
    return snapshot.copy(playback = playback)
}

/** An ISO time of Simkl's as epoch millis; 0 when absent or unreadable. */
fun simklTimeMs(value: String?): Long = value?.let { runCatching { Instant.parse(it).toEpochMilli() }.getOrNull() } ?: 0L
