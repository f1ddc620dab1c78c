package com.sysalin.tv.data.repository

import android.content.Context
import com.sysalin.tv.R
import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.core.tmdb.TmdbService
import com.sysalin.tv.core.tracking.TrackingHistoryItem
import com.sysalin.tv.core.tracking.TrackingMediaReference
import com.sysalin.tv.core.tracking.TrackingMutationResult
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.data.local.TraktSettingsDataStore
import com.sysalin.tv.data.local.WatchProgressSource
import com.sysalin.tv.data.local.WatchedSeriesStateHolder
import com.sysalin.tv.data.remote.api.TraktApi
import com.sysalin.tv.data.remote.dto.trakt.TraktIdsDto
import com.sysalin.tv.data.remote.dto.trakt.TraktPlaybackItemDto
import com.sysalin.tv.domain.model.WatchProgress
import com.sysalin.tv.domain.repository.MetaRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.Instant
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withLock

/**
 * The active profile's Trakt progress: snapshots of its watched shows, recent episode history,
 * watched movies, hidden shows and per-show episode progress, kept in memory and renewed on
 * [refreshSignals] (with a back-off after failures). Optimistic entries are laid over the
 * snapshots until they expire. While Trakt is not connected every snapshot is empty.
 */
@Singleton
class TraktProgressService @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val traktApi: TraktApi,
    private val traktAuthService: TraktAuthService,
    private val metaRepository: MetaRepository,
    private val tmdbService: TmdbService,
    private val traktSettingsDataStore: TraktSettingsDataStore,
    private val layoutPreferenceDataStore: LayoutPreferenceDataStore,
    private val traktEpisodeMappingService: TraktEpisodeMappingService,
    private val profileManager: ProfileManager,
    private val watchedSeriesStateHolder: WatchedSeriesStateHolder,
) {
    /** One show's Trakt episode progress: completed episodes and the aired order, once fetched. */
    data class EpisodeProgressCacheEntry(
        val progress: Map<Pair<Int, Int>, WatchProgress>,
        val airedEpisodes: List<Pair<Int, Int>>?,
        val hasCompletedSnapshot: Boolean,
    )

    /** Progress shown before Trakt confirms it, until [expiresAtMs]. */
    data class OptimisticProgressEntry(
        val progress: WatchProgress,
        val expiresAtMs: Long,
    )

    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** The Continue Watching projection of the last refresh. */
    internal val remoteProgressSnapshot = MutableStateFlow<List<WatchProgress>>(emptyList())

    /** Per-show episode progress, by [canonicalLookupKey]. */
    internal val episodeProgressCache = MutableStateFlow<Map<String, EpisodeProgressCacheEntry>>(emptyMap())

    /** Optimistic progress, by content id. */
    internal val optimisticProgress = MutableStateFlow<Map<String, OptimisticProgressEntry>>(emptyMap())

    internal val watchedMoviesSnapshot = MutableStateFlow<Set<String>>(emptySet())

    /** Whether [remoteProgressSnapshot] holds a finished refresh of the active profile. */
    internal val remoteProgressLoaded = MutableStateFlow(false)

    /** Each emission asks for one refresh of the remote snapshot. */
    val refreshSignals = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /** Days back a watched title stays in Continue Watching. */
    @Volatile
    var continueWatchingWindowDays: Int = DEFAULT_CONTINUE_WATCHING_WINDOW_DAYS

    @Volatile
    var hasLoadedWatchedShowSeeds: Boolean = false
        private set

    @Volatile
    private var watchedShowSeeds: List<WatchProgress> = emptyList()

    @Volatile
    private var watchedMoviesLoaded = false

    @Volatile
    private var hiddenProgressShows: Set<String>? = null

    @Volatile
    internal var progressSource: WatchProgressSource = WatchProgressSource.BOTH

    @Volatile
    private var refreshBackoffMs = 0L

    @Volatile
    private var nextRefreshAllowedAtMs = 0L

    private val episodeSnapshotLock = Mutex()

    /** Caps how many playback entries are mapped at once. */
    internal val mappingSemaphore = Semaphore(MAPPING_CONCURRENCY)

    /** The last paused playbacks, by type ("movies", "episodes"). */
    private val playbackCache = ConcurrentHashMap<String, List<TraktPlaybackItemDto>>()

    init {
        scope.launch {
            val isInitialEmission = Ref.BooleanRef().apply { element = true }
            val collector = ProfileResetCollector(isInitialEmission, this@TraktProgressService)
            profileManager.activeProfileId.collect { collector.invoke(it) }
        }
        scope.launch {
            val collector = ContinueWatchingWindowCollector(this@TraktProgressService)
            traktSettingsDataStore.continueWatchingDaysCap.collect { collector.invoke(it) }
        }
        scope.launch { traktSettingsDataStore.watchProgressSource.collect { progressSource = it } }
        scope.launch {
            val refresher = RemoteSnapshotRefresher(this@TraktProgressService)
            refreshSignals.collectLatest {
                val wait = nextRefreshAllowedAtMs - System.currentTimeMillis()
                if (wait > 0) delay(wait)
                refresher.invoke(it)
            }
        }
    }

    /** A title's key in the caches: its id without an episode's ":season:episode", lower case. */
    fun canonicalLookupKey(contentId: String): String {
        val trimmed = contentId.trim()
        val base = EPISODE_VIDEO_ID.matchEntire(trimmed)?.groupValues?.get(1) ?: trimmed
        return base.lowercase()
    }

    /** Whether local progress of [contentId] stays beside the Trakt projection. */
    fun retainsLocalProgress(contentId: String): Boolean =
        progressSource == WatchProgressSource.BOTH &&
            hiddenProgressShows?.contains(canonicalLookupKey(contentId)) != true

    /** Pulls the whole remote snapshot again (hidden shows, progress projection, watched movies). */
    suspend fun refreshRemoteSnapshot() {
        if (traktAuthService.getAuthorizationHeader() == null) {
            resetProfileScopedState()
            remoteProgressLoaded.value = true
            return
        }
        coroutineScope {
            val hidden = async { HiddenProgressShowsDeferred(this@TraktProgressService, true)(this) }
            val progress = async { ProgressSnapshotDeferred(this@TraktProgressService, true)(this) }
            val movies = async { getWatchedMoviesSnapshot(true) }
            hidden.await()
            remoteProgressSnapshot.value = progress.await()
            movies.await()
        }
        remoteProgressLoaded.value = true
    }

    /** Success clears the back-off; a failure doubles it (30 s to 15 min) before the next refresh. */
    fun updateRefreshBackoff(success: Boolean) {
        refreshBackoffMs = if (success) 0L else (refreshBackoffMs * 2).coerceIn(MIN_BACKOFF_MS, MAX_BACKOFF_MS)
        nextRefreshAllowedAtMs = System.currentTimeMillis() + refreshBackoffMs
    }

    /** Forgets everything of the previous profile. */
    fun resetProfileScopedState() {
        remoteProgressSnapshot.value = emptyList()
        episodeProgressCache.value = emptyMap()
        optimisticProgress.value = emptyMap()
        watchedMoviesSnapshot.value = emptySet()
        remoteProgressLoaded.value = false
        watchedShowSeeds = emptyList()
        hasLoadedWatchedShowSeeds = false
        watchedMoviesLoaded = false
        hiddenProgressShows = null
        playbackCache.clear()
        refreshBackoffMs = 0L
        nextRefreshAllowedAtMs = 0L
    }

    /**
     * The Continue Watching projection: the latest watched episode of each show (from the watched
     * shows and the recent history), within [continueWatchingWindowDays] and not hidden.
     */
    suspend fun fetchAllProgressSnapshot(force: Boolean): List<WatchProgress> = coroutineScope {
        val cutoff = System.currentTimeMillis() - continueWatchingWindowDays * DAY_MS
        val playbackStartAt = Instant.ofEpochMilli(cutoff).toString()
        val seeds = async { SeedsSnapshotDeferred(this@TraktProgressService, force)(this) }
        val history = async { HistoryProgressLoader(this@TraktProgressService).load(this) }
        val episodes = async { EpisodeProgressLoader(this@TraktProgressService, force, playbackStartAt).load(this) }
        val movies = async { getPlayback("movies", force, playbackStartAt).mapNotNull(::mapPlaybackMovie) }
        val hidden = hiddenProgressShows.orEmpty()
        (seeds.await() + history.await() + episodes.await() + movies.await())
            .groupBy { canonicalLookupKey(it.contentId) }
            .mapNotNull { (key, items) -> items.maxByOrNull { it.lastWatched }?.takeIf { key !in hidden } }
            .filter { it.lastWatched >= cutoff }
            .sortedWith(LastWatchedDescendingComparator1<WatchProgress>())
    }

    /** The paused playbacks of [type] ("movies" or "episodes") since [startAt]; cached unless [force]. */
    suspend fun getPlayback(type: String, force: Boolean, startAt: String?): List<TraktPlaybackItemDto> {
        if (!force) playbackCache[type]?.let { return it }
        val response = traktAuthService.executeAuthorizedRequest { traktApi.getPlayback(it, type, startAt = startAt, limit = PLAYBACK_LIMIT) } ?: return emptyList()
        if (!response.isSuccessful) error("Trakt playback failed: HTTP ${response.code()}")
        return response.body().orEmpty().also { playbackCache[type] = it }
    }

    /**
     * A paused episode as progress (its watched percent); without a pause time, the show's last
     * watched time from the seeds when [includeHistoryFallback], else dropped.
     */
    fun mapPlaybackEpisode(dto: TraktPlaybackItemDto, includeHistoryFallback: Boolean): WatchProgress? {
        val contentId = contentIdOf(dto.show?.ids) ?: return null
        val season = dto.episode?.season ?: return null
        val episode = dto.episode.number ?: return null
        val key = canonicalLookupKey(contentId)
        val watchedAt = parseInstant(dto.pausedAt)
            ?: (if (includeHistoryFallback) watchedShowSeeds.firstOrNull { canonicalLookupKey(it.contentId) == key }?.lastWatched else null)
            ?: return null
        return completedEpisode(
            contentId, dto.show?.title.orEmpty(), season, episode, watchedAt, dto.episode.title,
            progressPercent = dto.progress ?: 0f
        )
    }

    private fun mapPlaybackMovie(dto: TraktPlaybackItemDto): WatchProgress? {
        val contentId = contentIdOf(dto.movie?.ids) ?: return null
        return WatchProgress(
            contentId = contentId,
            contentType = "movie",
            videoId = contentId,
            position = 0L,
            duration = 0L,
            lastWatched = parseInstant(dto.pausedAt) ?: return null,
            name = dto.movie?.title.orEmpty(),
            progressPercent = dto.progress ?: 0f,
            source = SOURCE_TRAKT
        )
    }

    /** Each watched show's last watched episode, as completed progress; cached unless [force]. */
    suspend fun getWatchedShowSeedsSnapshot(force: Boolean): List<WatchProgress> {
        if (!force && hasLoadedWatchedShowSeeds) return watchedShowSeeds
        val response = traktAuthService.executeAuthorizedRequest { traktApi.getWatchedShows(it) } ?: return emptyList()
        if (!response.isSuccessful) error("Trakt watched shows failed: HTTP ${response.code()}")
        val seeds = response.body().orEmpty().mapNotNull { item ->
            val contentId = contentIdOf(item.show?.ids) ?: return@mapNotNull null
            val last = item.seasons.orEmpty()
                .flatMap { season -> season.episodes.orEmpty().map { Triple(season.number, it.number, parseInstant(it.lastWatchedAt)) } }
                .filter { (season, episode, _) -> season != null && season > 0 && episode != null }
                .maxWithOrNull(compareBy<Triple<Int?, Int?, Long?>> { it.third ?: 0L }.thenBy { it.first }.thenBy { it.second })
                ?: return@mapNotNull null
            completedEpisode(
                contentId = contentId,
                name = item.show?.title.orEmpty(),
                season = last.first ?: return@mapNotNull null,
                episode = last.second ?: return@mapNotNull null,
                watchedAt = last.third ?: parseInstant(item.lastWatchedAt) ?: 0L,
                episodeTitle = null
            )
        }
        watchedShowSeeds = seeds
        hasLoadedWatchedShowSeeds = true
        return seeds
    }

    /** The episodes watched recently, newest first, as completed progress. */
    suspend fun fetchRecentEpisodeHistorySnapshot(): List<WatchProgress> {
        val startAt = Instant.ofEpochMilli(System.currentTimeMillis() - continueWatchingWindowDays * DAY_MS).toString()
        val response = traktAuthService.executeAuthorizedRequest { traktApi.getHistory(it, "episodes", startAt = startAt, limit = HISTORY_LIMIT) } ?: return emptyList()
        if (!response.isSuccessful) error("Trakt history failed: HTTP ${response.code()}")
        return response.body().orEmpty().mapNotNull { item ->
            val contentId = contentIdOf(item.show?.ids) ?: return@mapNotNull null
            completedEpisode(
                contentId = contentId,
                name = item.show?.title.orEmpty(),
                season = item.episode?.season ?: return@mapNotNull null,
                episode = item.episode.number ?: return@mapNotNull null,
                watchedAt = parseInstant(item.watchedAt) ?: return@mapNotNull null,
                episodeTitle = item.episode.title
            )
        }
    }

    /** Loads the ids of the watched movies into [watchedMoviesSnapshot]; cached unless [force]. */
    suspend fun getWatchedMoviesSnapshot(force: Boolean): Set<String> {
        if (!force && watchedMoviesLoaded) return watchedMoviesSnapshot.value
        val response = traktAuthService.executeAuthorizedRequest { traktApi.getHistory(it, "movies", limit = MOVIE_HISTORY_LIMIT) } ?: return emptySet()
        if (!response.isSuccessful) error("Trakt movie history failed: HTTP ${response.code()}")
        val ids = response.body().orEmpty().flatMap { item ->
            val ids = item.movie?.ids
            listOfNotNull(ids?.imdb, ids?.tmdb?.let { "tmdb:$it" }, ids?.trakt?.let { "trakt:$it" })
        }.toSet()
        watchedMoviesSnapshot.value = ids
        watchedMoviesLoaded = true
        return ids
    }

    /** Loads the shows hidden from Trakt's progress; cached unless [force]. */
    suspend fun ensureHiddenProgressShows(force: Boolean) {
        if (!force && hiddenProgressShows != null) return
        val response = traktAuthService.executeAuthorizedRequest { traktApi.getHiddenItems(it, "progress_watched", type = "show", limit = HIDDEN_LIMIT) } ?: return
        if (!response.isSuccessful) error("Trakt hidden shows failed: HTTP ${response.code()}")
        hiddenProgressShows = response.body().orEmpty()
            .mapNotNull { contentIdOf(it.show?.ids)?.let(::canonicalLookupKey) }
            .toSet()
    }

    /**
     * Fetches the episode progress of the show [cacheKey] into [episodeProgressCache], unless a
     * complete snapshot is there and not [force]d; a TMDB id goes by the IMDb id TMDB gives the show.
     * Ids Trakt cannot look up get an empty snapshot. Whether every aired episode is watched is
     * kept as the series' watched state.
     */
    suspend fun ensureEpisodeProgressSnapshot(cacheKey: String, force: Boolean) = episodeSnapshotLock.withLock {
        if (!force && episodeProgressCache.value[cacheKey]?.hasCompletedSnapshot == true) return@withLock
        if (traktAuthService.getAuthorizationHeader() == null) return@withLock
        val traktId = traktLookupId(cacheKey) ?: tmdbService.imdbIdOfTmdbTitle(cacheKey, "series")
        val entry = if (traktId == null) {
            EpisodeProgressCacheEntry(emptyMap(), emptyList(), hasCompletedSnapshot = true)
        } else {
            val response = traktAuthService.executeAuthorizedRequest { traktApi.getShowWatchedProgress(it, traktId) } ?: return@withLock
            if (!response.isSuccessful) error("Trakt show progress failed: HTTP ${response.code()}")
            val seasons = response.body()?.seasons.orEmpty()
                .filter { (it.number ?: 0) > 0 }
                .sortedBy { it.number }
            val aired = seasons.flatMap { season ->
                season.episodes.orEmpty().mapNotNull { episode -> episode.number?.let { season.number!! to it } }
            }.sortedWith(PairSecondComparator(PairFirstComparator<Int>()))
            val progress = seasons.flatMap { season ->
                season.episodes.orEmpty()
                    .filter { it.completed == true && it.number != null }
                    .map { episode ->
                        (season.number!! to episode.number!!) to completedEpisode(
                            contentId = cacheKey,
                            name = "",
                            season = season.number,
                            episode = episode.number,
                            watchedAt = parseInstant(episode.lastWatchedAt) ?: 0L,
                            episodeTitle = null
                        )
                    }
            }.toMap()
            EpisodeProgressCacheEntry(progress, aired, hasCompletedSnapshot = true)
        }
        episodeProgressCache.update { it + (cacheKey to entry) }
        val aired = entry.airedEpisodes.orEmpty()
        if (aired.isNotEmpty()) watchedSeriesStateHolder.setSeriesWatched(cacheKey, aired.all { it in entry.progress })
    }

    /** Hides the progress of [contentId] (or one episode) in every snapshot at once. */
    fun applyOptimisticRemoval(contentId: String, season: Int?, episode: Int?) {
        val key = canonicalLookupKey(contentId)
        fun matches(progress: WatchProgress): Boolean =
            canonicalLookupKey(progress.contentId) == key &&
                (season == null || progress.season == season) &&
                (episode == null || progress.episode == episode)
        remoteProgressSnapshot.update { list -> list.filterNot(::matches) }
        optimisticProgress.update { map -> map.filterValues { !matches(it.progress) } }
        episodeProgressCache.update { cache ->
            val entry = cache[key] ?: return@update cache
            cache + (key to entry.copy(progress = entry.progress.filterValues { !matches(it) }))
        }
        if (season == null && episode == null) watchedMoviesSnapshot.update { it - contentId - key }
    }

    /** Removes Trakt's paused playbacks of [contentId] (or of one episode), then asks for a refresh. */
    suspend fun removePlaybackProgress(contentId: String, season: Int?, episode: Int?) {
        if (traktAuthService.getAuthorizationHeader() == null) error("Trakt is not connected")
        val key = canonicalLookupKey(contentId)
        val paused = listOf("movies", "episodes").flatMap { getPlayback(it, force = true, startAt = null) }.filter { dto ->
            contentIdOf(dto.movie?.ids ?: dto.show?.ids)?.let(::canonicalLookupKey) == key &&
                (season == null || dto.episode?.season == season) &&
                (episode == null || dto.episode?.number == episode)
        }
        for (id in paused.mapNotNull { it.id }) {
            val response = traktAuthService.executeAuthorizedRequest { traktApi.removePlayback(it, id) } ?: error("Trakt is not connected")
            if (!response.isSuccessful && response.code() != 404) error("Trakt playback removal failed: HTTP ${response.code()}")
        }
        refreshSignals.tryEmit(Unit)
    }

    /**
     * Adds plays to Trakt's history, then asks for a refresh; ids Trakt cannot take are skipped,
     * and a write of none that Trakt can take fails.
     */
    suspend fun addToHistory(items: Collection<TrackingHistoryItem>): TrackingMutationResult {
        if (traktAuthService.getAuthorizationHeader() == null) error("Trakt is not connected")
        val (body, skipped) = historyBody(items.map { it.media to it.watchedAtMs })
        if (body.isEmpty() && skipped > 0) error(appContext.getString(R.string.trakt_error_insufficient_ids_mark_watched))
        if (body.isEmpty()) return TrackingMutationResult(0, skipped)
        val response = traktAuthService.executeAuthorizedRequest { traktApi.addToHistory(it, body) } ?: error("Trakt is not connected")
        if (!response.isSuccessful) error(appContext.getString(R.string.trakt_error_mark_watched_failed))
        refreshSignals.tryEmit(Unit)
        return TrackingMutationResult(items.size - skipped, skipped)
    }

    /** Removes plays from Trakt's history, then asks for a refresh; ids Trakt cannot take are skipped. */
    suspend fun removeFromHistory(items: Collection<TrackingMediaReference>): TrackingMutationResult {
        if (traktAuthService.getAuthorizationHeader() == null) error("Trakt is not connected")
        val (body, skipped) = historyBody(items.map { it to null })
        if (body.isEmpty()) return TrackingMutationResult(0, skipped)
        val response = traktAuthService.executeAuthorizedRequest { traktApi.removeFromHistory(it, body) } ?: error("Trakt is not connected")
        if (!response.isSuccessful) error("Trakt history removal failed: HTTP ${response.code()}")
        refreshSignals.tryEmit(Unit)
        return TrackingMutationResult(items.size - skipped, skipped)
    }

    /**
     * Trakt's history body: movies by ids, episodes under their show's season; with the play time
     * when given. Returns the body and how many items had no id Trakt takes.
     */
    private suspend fun historyBody(entries: List<Pair<TrackingMediaReference, Long?>>): Pair<Map<String, Any>, Int> {
        var skipped = 0
        val movies = mutableListOf<Map<String, Any>>()
        val shows = LinkedHashMap<String, MutableMap<Int, MutableList<Map<String, Any>>>>()
        for ((media, watchedAt) in entries) {
            val key = canonicalLookupKey(media.contentId)
            if (traktIdsOf(key) == null) {
                skipped++
                continue
            }
            val at = watchedAt?.let { Instant.ofEpochMilli(it).toString() }
            val season = media.season
            val episode = media.episode
            if (season == null || episode == null) {
                movies += buildMap { put("ids", traktIdsOf(key)!!); at?.let { put("watched_at", it) } }
            } else {
                // In Trakt's numbers, where the add-on numbers the show's episodes otherwise.
                val (traktSeason, traktEpisode) = traktEpisodeMappingService.toTraktEpisode(media.contentId, media.contentType, season, episode)
                shows.getOrPut(key) { LinkedHashMap() }.getOrPut(traktSeason) { mutableListOf() } +=
                    buildMap { put("number", traktEpisode); at?.let { put("watched_at", it) } }
            }
        }
        val body = buildMap<String, Any> {
            if (movies.isNotEmpty()) put("movies", movies)
            if (shows.isNotEmpty()) {
                put("shows", shows.map { (key, seasons) ->
                    mapOf(
                        "ids" to traktIdsOf(key)!!,
                        "seasons" to seasons.map { (number, episodes) -> mapOf("number" to number, "episodes" to episodes) }
                    )
                })
            }
        }
        return body to skipped
    }

    /** An episode's Trakt progress: watched in full unless [progressPercent] says how far. */
    private fun completedEpisode(
        contentId: String,
        name: String,
        season: Int,
        episode: Int,
        watchedAt: Long,
        episodeTitle: String?,
        progressPercent: Float = 100f
    ): WatchProgress = WatchProgress(
        contentId = contentId,
        contentType = "series",
        videoId = "$contentId:$season:$episode",
        position = 0L,
        duration = 0L,
        lastWatched = watchedAt,
        name = name,
        season = season,
        episode = episode,
        episodeTitle = episodeTitle,
        progressPercent = progressPercent,
        source = SOURCE_TRAKT
    )

    companion object {
        const val SOURCE_TRAKT = "trakt"
        const val DEFAULT_CONTINUE_WATCHING_WINDOW_DAYS = 30
        private const val DAY_MS = 24L * 60 * 60 * 1000
        private const val MIN_BACKOFF_MS = 30_000L
        private const val MAX_BACKOFF_MS = 15 * 60_000L
        private const val HISTORY_LIMIT = 100
        private const val MOVIE_HISTORY_LIMIT = 1000
        private const val HIDDEN_LIMIT = 1000
        private const val PLAYBACK_LIMIT = 100
        private const val MAPPING_CONCURRENCY = 4
        private val EPISODE_VIDEO_ID = Regex("(.+):(\\d+):(\\d+)")

        /** A title's content id from Trakt ids: IMDb, else "tmdb:<id>", else "trakt:<id>". */
        internal fun contentIdOf(ids: TraktIdsDto?): String? =
            ids?.imdb?.takeIf { it.isNotBlank() } ?: ids?.tmdb?.let { "tmdb:$it" } ?: ids?.trakt?.let { "trakt:$it" }

        /** Trakt ids for a cache key: IMDb, TMDB or Trakt; null for ids Trakt does not know. */
        internal fun traktIdsOf(cacheKey: String): Map<String, Any>? = when {
            cacheKey.startsWith("tt") -> mapOf("imdb" to cacheKey)
            cacheKey.startsWith("tmdb:") -> cacheKey.removePrefix("tmdb:").toIntOrNull()?.let { mapOf("tmdb" to it) }
            cacheKey.startsWith("trakt:") -> cacheKey.removePrefix("trakt:").toLongOrNull()?.let { mapOf("trakt" to it) }
            else -> null
        }

        /** The id Trakt's show endpoints take for a cache key: an IMDb id or a Trakt id; null otherwise. */
        internal fun traktLookupId(cacheKey: String): String? = when {
            cacheKey.startsWith("tt") -> cacheKey
            cacheKey.startsWith("trakt:") -> cacheKey.removePrefix("trakt:")
            else -> null
        }

        private fun parseInstant(value: String?): Long? =
            value?.let { runCatching { Instant.parse(it).toEpochMilli() }.getOrNull() }
    }
}
