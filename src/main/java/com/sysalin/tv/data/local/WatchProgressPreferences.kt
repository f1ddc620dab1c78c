package com.sysalin.tv.data.local

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.google.gson.Gson
import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.domain.model.WatchProgress
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest

/** Each bucket keeps its entries as one JSON object: storage key to [WatchProgress]. */
internal val watchProgressEntriesKey = stringPreferencesKey("entries")
internal val watchProgressStorageVersionKey = intPreferencesKey("storage_version")

/** Both buckets as one map; an entry in [recentList] wins over one under the same key in [archiveList]. */
internal fun mergeWatchProgressBuckets(
    recentList: Map<String, WatchProgress>,
    archiveList: Map<String, WatchProgress>
): Map<String, WatchProgress> = archiveList + recentList

/**
 * The active profile's watch progress, in two buckets ("watch_progress" and
 * "watch_progress_archive") read together. A title is stored under its content id, an episode
 * under "<contentId>_s<season>e<episode>".
 */
@Singleton
class WatchProgressPreferences @Inject constructor(
    private val factory: ProfileDataStoreFactory,
    private val profileManager: ProfileManager,
) {
    /** Both buckets of one profile as parsed maps, with the JSON they were parsed from. */
    data class ProgressSnapshot(
        val recent: Map<String, WatchProgress>,
        val archive: Map<String, WatchProgress>,
        val recentJson: String?,
        val archiveJson: String?
    )

    private val gson = Gson()

    // The last result of AllProgressCollector and AllRawProgressCollector, with what it came from.
    @Volatile internal var cachedProfileId: Int? = null
    @Volatile internal var cachedProgressJson: String? = null
    @Volatile internal var cachedProgressArchiveJson: String? = null
    @Volatile internal var cachedProgressResult: List<WatchProgress>? = null
    @Volatile internal var cachedRawProfileId: Int? = null
    @Volatile internal var cachedRawProgressJson: String? = null
    @Volatile internal var cachedRawProgressArchiveJson: String? = null
    @Volatile internal var cachedRawProgressResult: List<WatchProgress>? = null

    /** The latest entry of each title, newest first. */
    @OptIn(ExperimentalCoroutinesApi::class)
    val allProgress: Flow<List<WatchProgress>> = profileManager.activeProfileId.flatMapLatest { pid ->
        AllProgressFlow(snapshots(pid), this, pid)
    }

    /** Every stored entry (each episode's of a series), newest first. */
    @OptIn(ExperimentalCoroutinesApi::class)
    val allRawProgress: Flow<List<WatchProgress>> = profileManager.activeProfileId.flatMapLatest { pid ->
        AllRawProgressFlow(snapshots(pid), this, pid)
    }

    /** The progress stored under [contentId], else the newest entry of that title. */
    fun getProgress(contentId: String): Flow<WatchProgress?> = activeSnapshots { ProgressMapFlow(it, contentId) }

    fun getEpisodeProgress(contentId: String, season: Int, episode: Int): Flow<WatchProgress?> =
        activeSnapshots { EpisodeProgressMapFlow(it, contentId, season, episode) }

    /** The progress of every episode of [contentId], by (season, episode). */
    fun getAllEpisodeProgress(contentId: String): Flow<Map<Pair<Int, Int>, WatchProgress>> =
        activeSnapshots { AllEpisodeProgressMapFlow(it, contentId) }

    /** Stores [items] in the active profile's recent bucket, each replacing the entry under its key. */
    suspend fun saveProgress(items: List<WatchProgress>) {
        recentBucket(profileManager.activeProfileId.value).edit { prefs ->
            prefs.ensureWatchProgressStorage()
            prefs.writeEntries(prefs.readEntries() + items.associateBy { storageKey(it.contentId, it.season, it.episode) })
        }
    }

    /** Makes [items] the active profile's whole progress (as the account's copy gives it). */
    suspend fun replaceAllProgress(items: List<WatchProgress>) {
        val pid = profileManager.activeProfileId.value
        archiveBucket(pid).edit { prefs -> prefs.ensureWatchProgressStorage(); prefs.writeEntries(emptyMap()) }
        recentBucket(pid).edit { prefs ->
            prefs.ensureWatchProgressStorage()
            prefs.writeEntries(items.associateBy { storageKey(it.contentId, it.season, it.episode) })
        }
    }

    /** Removes the progress of the given episodes of [contentId] from both buckets. */
    suspend fun removeEpisodeProgress(contentId: String, episodes: Collection<Pair<Int, Int>>) {
        val keys = episodes.map { (season, episode) -> storageKey(contentId, season, episode) }.toSet()
        val pid = profileManager.activeProfileId.value
        for (bucket in listOf(recentBucket(pid), archiveBucket(pid))) {
            bucket.edit { prefs ->
                prefs.ensureWatchProgressStorage()
                prefs.writeEntries(prefs.readEntries() - keys)
            }
        }
    }

    /** Removes the entries of [contentId] not watched to the end from both buckets. */
    suspend fun removeUnfinishedProgress(contentId: String) {
        val pid = profileManager.activeProfileId.value
        for (bucket in listOf(recentBucket(pid), archiveBucket(pid))) {
            bucket.edit { prefs ->
                prefs.ensureWatchProgressStorage()
                prefs.writeEntries(prefs.readEntries().filterValues { it.contentId != contentId || it.isCompleted() })
            }
        }
    }

    private fun recentBucket(profileId: Int): DataStore<Preferences> = factory.get(profileId, "watch_progress")

    private fun archiveBucket(profileId: Int): DataStore<Preferences> = factory.get(profileId, "watch_progress_archive")

    private fun snapshots(profileId: Int): Flow<ProgressSnapshot> =
        combine(recentBucket(profileId).data, archiveBucket(profileId).data) { recent, archive ->
            val recentJson = recent[watchProgressEntriesKey]
            val archiveJson = archive[watchProgressEntriesKey]
            ProgressSnapshot(parseProgressMap(recentJson), parseProgressMap(archiveJson), recentJson, archiveJson)
        }

    @OptIn(ExperimentalCoroutinesApi::class)
    private fun <T> activeSnapshots(map: (Flow<ProgressSnapshot>) -> Flow<T>): Flow<T> =
        profileManager.activeProfileId.flatMapLatest { pid -> map(snapshots(pid)) }

    private fun storageKey(contentId: String, season: Int?, episode: Int?): String =
        if (season != null && episode != null) "${contentId}_s${season}e${episode}" else contentId

    /** A missing or unreadable bucket reads as empty. */
    private fun parseProgressMap(json: String?): Map<String, WatchProgress> {
        if (json.isNullOrBlank()) return emptyMap()
        return runCatching { gson.fromJson<Map<String, WatchProgress>>(json, ParseProgressMapFallbackType().type) }
            .getOrNull()
            .orEmpty()
    }

    private fun Preferences.readEntries(): Map<String, WatchProgress> = parseProgressMap(this[watchProgressEntriesKey])

    private fun MutablePreferences.writeEntries(entries: Map<String, WatchProgress>) {
        this[watchProgressEntriesKey] = gson.toJson(entries)
    }
}
