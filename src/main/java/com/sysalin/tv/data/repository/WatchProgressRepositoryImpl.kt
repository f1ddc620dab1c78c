package com.sysalin.tv.data.repository

import com.sysalin.tv.core.auth.AuthManager
import com.sysalin.tv.core.network.NetworkResult
import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.core.sync.WatchProgressSyncService
import com.sysalin.tv.core.sync.WatchedItemsSyncService
import com.sysalin.tv.core.tmdb.TmdbService
import com.sysalin.tv.core.tracking.TrackingHistoryItem
import com.sysalin.tv.core.tracking.TrackingHistoryWriter
import com.sysalin.tv.core.tracking.TrackingHistoryWriterRegistry
import com.sysalin.tv.core.tracking.TrackingMediaReference
import com.sysalin.tv.core.tracking.TrackingProgressProvider
import com.sysalin.tv.core.tracking.TrackingProgressProviderRegistry
import com.sysalin.tv.core.tracking.TrackingProviderId
import com.sysalin.tv.data.local.WatchProgressSource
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
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Watch progress and watched marks of the active profile: from its local stores, or, while a
 * tracking provider is connected and the progress source is not LOCAL, from that provider's
 * projection merged with the local progress it retains. A title's missing artwork is filled from
 * its add-on meta.
 */
@Singleton
class WatchProgressRepositoryImpl @Inject constructor(
    internal val watchProgressPreferences: WatchProgressPreferences,
    private val traktSettingsDataStore: TraktSettingsDataStore,
    private val layoutPreferenceDataStore: LayoutPreferenceDataStore,
    private val watchProgressSyncService: WatchProgressSyncService,
    internal val watchedItemsPreferences: WatchedItemsPreferences,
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

    /** The provider whose progress is read now (see [activeProgressProvider]); null for the local stores. */
    @Volatile
    internal var activeProgressProviderId: TrackingProviderId? = null

    /**
     * The first connected tracking provider (in registry order; MDBList's alone for the MDBLIST
     * source), or null while none is connected or the progress source is LOCAL.
     */
    internal val activeProgressProvider: Flow<TrackingProgressProvider?> =
        traktSettingsDataStore.watchProgressSource.flatMapLatest { source ->
            val providers = trackingProgressProviders.providers()
                .filter { source != WatchProgressSource.MDBLIST || it.providerId == TrackingProviderId.MDBLIST }
            if (source == WatchProgressSource.LOCAL || providers.isEmpty()) {
                flowOf(null)
            } else {
                combine(providers.map { progressProviderConnections(it.isAuthenticated(), it) }) { connections ->
                    val connected = connections.filter { it.second }.map { it.first }.toSet()
                    providers.firstOrNull { it.providerId in connected }
                }
            }
        }.distinctUntilChanged()

    init {
        syncScope.launch { activeProgressProvider.collect(ActiveProviderCollector(this@WatchProgressRepositoryImpl)) }
    }

    private val localAllProgress: Flow<List<WatchProgress>> =
        combine(watchProgressPreferences.allProgress, metadataState) { local, metadata ->
            local.map { enrichWithMetadata(it, metadata) }
        }.onEach { AllProgressArtworkHydrationLauncher(this)(it) }

    override val allProgress: Flow<List<WatchProgress>> =
        activeProgressProvider.flatMapLatest { provider ->
            if (provider == null) {
                localAllProgress
            } else {
                provider.isAuthenticated().transformLatest { enabled ->
                    AllProgressFlatMapTransform(provider, this@WatchProgressRepositoryImpl)(this, enabled)
                }
            }
        }

    @Suppress("UNCHECKED_CAST")
    override fun getAllEpisodeProgress(contentId: String): Flow<Map<Pair<Int, Int>, WatchProgress>> =
        activeProgressProvider.transformLatest<TrackingProgressProvider?, Any?> { provider ->
            emitAllEpisodeProgress(this@WatchProgressRepositoryImpl, provider, contentId)
        }.map { it as Map<Pair<Int, Int>, WatchProgress> }

    override fun getProgress(contentId: String): Flow<WatchProgress?> =
        activeProgressProvider.transformLatest { provider -> ProgressFlatMapper(this@WatchProgressRepositoryImpl, contentId)(this, provider) }

    override fun getEpisodeProgress(contentId: String, season: Int, episode: Int): Flow<WatchProgress?> =
        activeProgressProvider.transformLatest { provider ->
            EpisodeProgressFlatMapper(this@WatchProgressRepositoryImpl, contentId, season, episode)(this, provider)
        }

    override suspend fun saveProgress(progress: WatchProgress) {
        watchProgressPreferences.saveProgress(listOf(progress))
    }

    override val watchedMovieIds: Flow<Set<String>> =
        activeProgressProvider.flatMapLatest { provider ->
            if (provider == null) {
                combine(watchProgressPreferences.allProgress, watchedItemsPreferences.allItems, ::watchedMovieIdsOf)
            } else {
                flow { emitWatchedMovieIds(this, provider) }
            }
        }.distinctUntilChanged()

    override val watchedItems: Flow<List<WatchedItem>> = watchedItemsPreferences.allItems

    override fun isWatched(contentId: String, imdbId: String?): Flow<Boolean> =
        watchedMovieIds
            .map { ids -> contentId in ids || (imdbId != null && imdbId in ids) }
            .distinctUntilChanged()

    override suspend fun removeProgress(contentId: String, season: Int?, episode: Int?) {
        watchProgressPreferences.removeUnfinishedProgress(contentId)
        val provider = activeProgressProviderId?.let { trackingProgressProviders.provider(it) } ?: return
        removeProgressLogged(provider, contentId, season, episode)
    }

    /**
     * Whether the stored progress of the video [videoId] (episode [episode]) is watched to the end;
     * null when no progress is stored for it.
     */
    override suspend fun isWatchedByVideoId(videoId: String, episode: Int): Boolean? =
        watchProgressPreferences.allRawProgress.first()
            .firstOrNull { it.videoId == videoId && it.episode == episode }
            ?.isCompleted()

    override suspend fun markAsCompletedBatch(items: List<WatchProgress>) {
        if (items.isEmpty()) return
        watchProgressPreferences.saveProgress(items)
        watchedItemsPreferences.markAsWatched(
            items.map { WatchedItem(it.contentId, it.contentType, it.name, it.season, it.episode, it.lastWatched) }
        )
        val writers = connectedHistoryWriters()
        if (writers.isEmpty()) return
        val profileId = profileManager.activeProfileId.value
        val history = items.map {
            TrackingHistoryItem(TrackingMediaReference(it.contentId, it.contentType, it.season, it.episode), it.lastWatched)
        }
        writers.forEach { it.broadcastHistoryAdd(profileId, history) }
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
        val writers = connectedHistoryWriters()
        if (writers.isNotEmpty()) {
            val profileId = profileManager.activeProfileId.value
            val references = episodes.map { (season, episode) -> TrackingMediaReference(contentId, "series", season, episode) }
            writers.forEach { it.broadcastHistoryRemoval(profileId, references) }
        }
        val provider = activeProgressProviderId?.let { trackingProgressProviders.provider(it) } ?: return
        for ((season, episode) in episodes) {
            removeProgressLogged(provider, contentId, season, episode)
        }
    }

    /** The history writers of the connected tracking providers. */
    private suspend fun connectedHistoryWriters(): List<TrackingHistoryWriter> =
        trackingProgressProviders.providers()
            .filter { it.isAuthenticated().first() }
            .mapNotNull { trackingHistoryWriters.writer(it.providerId) }

    /** A connected provider's projection decides; with none, the local history does. */
    override fun activeProviderOwnsCompletedHistoryProjection(): Boolean = activeProgressProviderId != null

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

    /** Fills poster, backdrop and episode titles of [items] from their titles' meta (see [hydrateProgressArtwork]). */
    internal suspend fun hydrateMetadata(items: List<WatchProgress>) = hydrateProgressArtwork(items)

    /**
     * Fetches the meta of each title of [items] not asked for before (a TMDB title, as a tracking
     * service may name it, by the IMDb id TMDB has for it); a failed fetch is not retried.
     */
    internal suspend fun hydrateProgressArtwork(items: List<WatchProgress>) {
        for (item in items.distinctBy { it.contentId }) {
            if (!hydratedProgressIds.add(item.contentId)) continue
            val result = runCatching {
                val lookupId = tmdbService.imdbIdOfTmdbTitle(item.contentId, item.contentType) ?: item.contentId
                metaRepository.getMetaFromAllAddons(item.contentType, lookupId)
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

/**
 * A title's episode progress: the provider's per-episode map with its projection entries of the
 * title ([titleProgress]) laid over it ([EpisodeProgressMapper]).
 */
internal fun combineEpisodeProgress(
    episodeProgress: Map<Pair<Int, Int>, WatchProgress>,
    titleProgress: List<WatchProgress>
): Map<Pair<Int, Int>, WatchProgress> = EpisodeProgressMapper()(episodeProgress, titleProgress)

/**
 * One episode's progress from a provider: its per-episode entry, else a projection entry of the
 * same title, season and episode.
 */
internal fun resolveProviderEpisodeProgress(
    contentId: String,
    season: Int,
    episode: Int,
    remoteMap: Map<Pair<Int, Int>, WatchProgress>,
    allRemote: List<WatchProgress>
): WatchProgress? =
    remoteMap[season to episode]
        ?: allRemote.firstOrNull {
            it.contentId.equals(contentId, ignoreCase = true) && it.season == season && it.episode == episode
        }
