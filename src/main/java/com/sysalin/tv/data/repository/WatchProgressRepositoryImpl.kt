package com.sysalin.tv.data.repository

import com.sysalin.tv.core.auth.AuthManager
import com.sysalin.tv.core.network.NetworkResult
import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.core.sync.WatchProgressSyncService
import com.sysalin.tv.core.sync.WatchedItemsSyncService
import com.sysalin.tv.core.tmdb.TmdbService
import com.sysalin.tv.core.tracking.TrackingHistoryWriterRegistry
import com.sysalin.tv.core.tracking.TrackingProgressProviderRegistry
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.data.local.TraktSettingsDataStore
import com.sysalin.tv.data.local.WatchProgressPreferences
import com.sysalin.tv.data.local.WatchedItemsPreferences
import com.sysalin.tv.domain.model.WatchProgress
import com.sysalin.tv.domain.model.WatchedItem
import com.sysalin.tv.domain.repository.MetaRepository
import com.sysalin.tv.domain.repository.WatchProgressRepository
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

/**
 * Watch progress and watched marks of the active profile, from its local stores. A title's
 * missing artwork is filled from its add-on meta.
 */
@Singleton
class WatchProgressRepositoryImpl @Inject constructor(
    private val watchProgressPreferences: WatchProgressPreferences,
    private val traktSettingsDataStore: TraktSettingsDataStore,
    private val layoutPreferenceDataStore: LayoutPreferenceDataStore,
    private val watchProgressSyncService: WatchProgressSyncService,
    private val watchedItemsPreferences: WatchedItemsPreferences,
    private val watchedItemsSyncService: WatchedItemsSyncService,
    private val authManager: AuthManager,
    private val metaRepository: MetaRepository,
    private val tmdbService: TmdbService,
    private val profileManager: ProfileManager,
    private val trackingProgressProviders: TrackingProgressProviderRegistry,
    private val trackingHistoryWriters: TrackingHistoryWriterRegistry,
) : WatchProgressRepository {

    /** What a title's add-on meta gives to progress entries that lack it. */
    internal data class ContentMetadata(
        val name: String,
        val poster: String?,
        val backdrop: String?,
        val logo: String?,
        val episodeTitles: Map<Pair<Int, Int>, String>
    )

    internal val syncScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Meta fetched for progress entries, by content id. */
    internal val metadataState = MutableStateFlow<Map<String, ContentMetadata>>(emptyMap())

    /** Content ids whose meta was already asked for, so each is fetched once. */
    internal val hydratedProgressIds: MutableSet<String> = ConcurrentHashMap.newKeySet()

    override val allProgress: Flow<List<WatchProgress>> =
        combine(watchProgressPreferences.allProgress, metadataState) { local, metadata ->
            local.map { enrichWithMetadata(it, metadata) }
        }.onEach { AllProgressArtworkHydrationLauncher(this)(it) }

    override fun getAllEpisodeProgress(contentId: String): Flow<Map<Pair<Int, Int>, WatchProgress>> =
        watchProgressPreferences.getAllEpisodeProgress(contentId)

    override fun getProgress(contentId: String): Flow<WatchProgress?> =
        watchProgressPreferences.getProgress(contentId)

    override fun getEpisodeProgress(contentId: String, season: Int, episode: Int): Flow<WatchProgress?> =
        watchProgressPreferences.getEpisodeProgress(contentId, season, episode)

    override suspend fun saveProgress(progress: WatchProgress) {
        watchProgressPreferences.saveProgress(listOf(progress))
    }

    override fun isWatched(contentId: String, imdbId: String?): Flow<Boolean> =
        combine(watchProgressPreferences.allProgress, watchedItemsPreferences.allItems, ::watchedMovieIdsOf)
            .map { ids -> contentId in ids || (imdbId != null && imdbId in ids) }
            .distinctUntilChanged()

    /**
     * Local progress and marks know episodes by season and episode, which the callers read
     * themselves; only a tracking provider knows them by video id, and none is read here.
     */
    override suspend fun isWatchedByVideoId(videoId: String, episode: Int): Boolean? = null

    override suspend fun markAsCompletedBatch(items: List<WatchProgress>) {
        if (items.isEmpty()) return
        watchProgressPreferences.saveProgress(items)
        watchedItemsPreferences.markAsWatched(
            items.map { WatchedItem(it.contentId, it.contentType, it.name, it.season, it.episode, it.lastWatched) }
        )
    }

    override suspend fun removeFromHistoryBatch(
        contentId: String,
        fallbackVideoId: String?,
        items: List<Triple<Int, Int, String>>
    ) {
        if (items.isEmpty()) return
        val episodes = items.map { (season, episode, _) -> season to episode }
        watchProgressPreferences.removeEpisodeProgress(contentId, episodes)
        watchedItemsPreferences.unmarkEpisodes(contentId, episodes)
    }

    /** The local history decides: no tracking provider's progress is read here. */
    override fun activeProviderOwnsCompletedHistoryProjection(): Boolean = false

    /** Fills what [progress] lacks (name, artwork, episode title) from the meta fetched for its title. */
    internal fun enrichWithMetadata(progress: WatchProgress, metadata: Map<String, ContentMetadata>): WatchProgress {
        val meta = metadata[progress.contentId] ?: return progress
        val season = progress.season
        val episode = progress.episode
        return progress.copy(
            name = progress.name.ifBlank { meta.name },
            poster = progress.poster ?: meta.poster,
            backdrop = progress.backdrop ?: meta.backdrop,
            logo = progress.logo ?: meta.logo,
            episodeTitle = progress.episodeTitle
                ?: if (season != null && episode != null) meta.episodeTitles[season to episode] else null
        )
    }

    /** Fetches the meta of each title of [items] not asked for before; a failed fetch is not retried. */
    internal suspend fun hydrateProgressArtwork(items: List<WatchProgress>) {
        for (item in items.distinctBy { it.contentId }) {
            if (!hydratedProgressIds.add(item.contentId)) continue
            val result = runCatching {
                metaRepository.getMetaFromAllAddons(item.contentType, item.contentId)
                    .first { it !is NetworkResult.Loading }
            }.getOrNull()
            val meta = (result as? NetworkResult.Success)?.data ?: continue
            val episodeTitles = meta.videos.mapNotNull { video ->
                val season = video.season ?: return@mapNotNull null
                val episode = video.episode ?: return@mapNotNull null
                (season to episode) to video.title
            }.toMap()
            metadataState.update {
                it + (item.contentId to ContentMetadata(meta.name, meta.poster, meta.background, meta.logo, episodeTitles))
            }
        }
    }
}
