package com.sysalin.tv.data.simkl

import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.domain.model.WatchedItem
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The active profile's Simkl lists and paused playbacks, kept per profile in [storage] and brought
 * up to date by [engine] (a full pull the first time, then the changes since the last one).
 */
@Singleton
class SimklSyncRepository @Inject constructor(
    private val engine: SimklSyncEngine,
    private val storage: SimklSyncStorage,
    private val authRepository: SimklAuthRepository,
    private val authStorage: SimklAuthStorage,
    private val profileManager: ProfileManager,
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val mutex = Mutex()
    private val loaded = MutableStateFlow(SimklSyncSnapshot())

    init {
        scope.launch { profileManager.activeProfileId.collectLatest { loaded.value = storage.load(it) } }
    }

    /** The active profile's snapshot; an empty one while Simkl is not connected. */
    val snapshot: Flow<SimklSyncSnapshot> =
        combine(loaded, authStorage.accessToken) { snapshot, token -> if (token == null) SimklSyncSnapshot() else snapshot }

    /** The snapshot's watched movies and episodes, and the shows watched to the end (by the anime id preference). */
    internal val watched: Flow<SimklWatchedProjection> =
        combine(snapshot, SimklAnimeIdPreferenceHolder.current) { snapshot, _ -> projectWatched(snapshot.entries) }

    /** Brings the active profile's snapshot up to date; does nothing while Simkl is not connected. A failure is thrown. */
    suspend fun sync() {
        mutex.withLock {
            if (!authRepository.isAuthenticated.first()) return
            val profileId = profileManager.activeProfileId.value
            val next = engine.synchronize(storage.load(profileId))
            storage.save(profileId, next)
            if (profileManager.activeProfileId.value == profileId) loaded.value = next
        }
    }

    /** Forgets the active profile's snapshot (after a sign-out). */
    suspend fun reset() {
        mutex.withLock {
            storage.clear(profileManager.activeProfileId.value)
            loaded.value = SimklSyncSnapshot()
        }
    }
}

/** Completed movies and every watched episode as watched items (at the entry's last watch). */
internal fun projectWatched(entries: List<SimklEntry>): SimklWatchedProjection {
    val items = mutableListOf<WatchedItem>()
    val fullyWatched = mutableSetOf<String>()
    for (entry in entries) {
        val media = entry.media ?: continue
        val contentId = media.contentId(entry.type) ?: continue
        val watchedAt = simklTimeMs(entry.lastWatchedAt)
        if (entry.movie != null) {
            if (entry.status == "completed") items += WatchedItem(contentId, "movie", media.title.orEmpty(), watchedAt = watchedAt)
            continue
        }
        entry.seasons.forEach { season ->
            season.episodes.forEach { episode ->
                items += WatchedItem(contentId, "series", media.title.orEmpty(), season.number, episode.number, watchedAt)
            }
        }
        if (entry.status == "completed") fullyWatched += contentId
    }
    return SimklWatchedProjection(items, fullyWatched)
}
