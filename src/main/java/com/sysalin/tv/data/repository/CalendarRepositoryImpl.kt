package com.sysalin.tv.data.repository

import com.sysalin.tv.core.network.NetworkResult
import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.core.tracking.TrackingProgressProviderRegistry
import com.sysalin.tv.domain.model.CalendarDay
import com.sysalin.tv.domain.model.CalendarEpisode
import com.sysalin.tv.domain.model.ContentType
import com.sysalin.tv.domain.repository.AddonRepository
import com.sysalin.tv.domain.repository.CalendarRepository
import com.sysalin.tv.domain.repository.LibraryRepository
import com.sysalin.tv.domain.repository.MetaRepository
import com.sysalin.tv.domain.repository.WatchProgressRepository
import java.time.LocalDate
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withLock

private const val CALENDAR_PAST_DAYS = 7L
private const val CALENDAR_FUTURE_DAYS = 30L
private const val CALENDAR_CACHE_MS = 30 * 60 * 1000L
private const val MAX_CONCURRENT_SHOW_FETCHES = 4

/**
 * The episodes of the series in the active profile's library or watch progress that aired in the
 * last week or air in the next 30 days, from each series' add-on meta, grouped by air date. A
 * profile switch clears the schedule and fetches it anew.
 */
@Singleton
class CalendarRepositoryImpl @Inject constructor(
    private val watchProgressRepository: WatchProgressRepository,
    private val libraryRepository: LibraryRepository,
    private val trackingProgressProviders: TrackingProgressProviderRegistry,
    private val metaRepository: MetaRepository,
    private val addonRepository: AddonRepository,
    private val profileManager: ProfileManager,
) : CalendarRepository {

    /** A show's artwork as saved with it in the library or its progress, preferred to its meta's. */
    internal data class SavedArtwork(val poster: String?, val background: String?)

    internal val semaphore = Semaphore(MAX_CONCURRENT_SHOW_FETCHES)
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val fetchMutex = Mutex()

    @Volatile internal var cachedProfileId: Int? = null
    @Volatile internal var lastFetchTime = 0L

    /** Each show's episodes from its last successful fetch, listed again when a later fetch fails. */
    internal val previousEpisodeByShow = ConcurrentHashMap<String, List<CalendarEpisode>>()

    /** The show id that claimed each meta id, so a show saved under two ids is listed once. */
    internal val sourceShowIdByMetaId = ConcurrentHashMap<String, String>()

    internal val _calendarDays = MutableStateFlow<List<CalendarDay>>(emptyList())
    override val calendarDays: StateFlow<List<CalendarDay>> = _calendarDays.asStateFlow()

    init {
        scope.launch { profileManager.activeProfileId.collect(ProfileChangeCollector(this@CalendarRepositoryImpl)) }
        // A schedule already fetched is fetched anew when the installed add-ons (which give the
        // episodes) change, or when a tracking service's progress (which names the series watched) arrives.
        scope.launch {
            val addonsChanged = addonRepository.getInstalledAddons().distinctUntilChanged().drop(1).map { }
            val progressLoaded = trackingProgressProviders.providers().map { provider ->
                provider.remoteProgressLoaded.distinctUntilChanged().filter { it }.map { }
            }
            merge(addonsChanged, *progressLoaded.toTypedArray()).collect { if (lastFetchTime != 0L) runCatching { fetchScheduleInternal(force = true) } }
        }
    }

    override suspend fun refresh(force: Boolean) {
        fetchScheduleInternal(force)
    }

    /** Fetches the schedule; unless [force], a schedule fetched in the last 30 minutes is kept. */
    internal suspend fun fetchScheduleInternal(force: Boolean) = fetchMutex.withLock {
        if (!force && System.currentTimeMillis() - lastFetchTime < CALENDAR_CACHE_MS) return@withLock
        val profileId = profileManager.activeProfileId.value
        val today = LocalDate.now()
        val library = libraryRepository.libraryItems.first()
            .filter { ContentType.fromApiValue(it.type) == ContentType.SERIES }
        val watching = watchProgressRepository.allProgress.first()
            .filter { ContentType.fromApiValue(it.contentType) == ContentType.SERIES }
        val savedArtwork = buildMap {
            watching.forEach { put(it.contentId, SavedArtwork(it.poster, it.backdrop)) }
            library.forEach { put(it.id, SavedArtwork(it.poster, it.background)) }
        }
        val libraryIds = library.mapTo(HashSet()) { it.id }
        val watchingIds = watching.mapTo(HashSet()) { it.contentId }
        val showIds = (library.map { it.id } + watching.map { it.contentId }).distinct()
        val watchedEpisodes = showIds.associateWith { showId ->
            watchProgressRepository.getAllEpisodeProgress(showId).first().filterValues { it.isCompleted() }.keys
        }
        val episodes = coroutineScope {
            showIds.map { showId ->
                async {
                    fetchDeferredEpisodes(
                        showId,
                        today.minusDays(CALENDAR_PAST_DAYS),
                        today.plusDays(CALENDAR_FUTURE_DAYS),
                        watchedEpisodes,
                        savedArtwork
                    )
                }
            }.awaitAll().flatten()
        }.map { it.copy(inLibrary = it.showId in libraryIds, isWatching = it.showId in watchingIds) }
        // A schedule fetched for a profile that is no longer active is dropped.
        if (profileManager.activeProfileId.value != profileId) return@withLock
        _calendarDays.value = episodes.groupBy { it.airDate }
            .map { (date, dayEpisodes) ->
                CalendarDay(date, dayEpisodes.sortedWith(ThenByEpisodeComparator(ThenBySeasonComparator(EpisodeShowTitleComparator()))))
            }
            .sortedWith(CalendarDayDateComparator())
        lastFetchTime = System.currentTimeMillis()
    }

    /** The episodes of [showId] that air from [minDate] to [maxDate], both included. */
    internal suspend fun fetchEpisodesForShow(
        showId: String,
        minDate: LocalDate,
        maxDate: LocalDate,
        watchedEpisodes: Map<String, Set<Pair<Int, Int>>>,
        savedArtwork: Map<String, SavedArtwork>
    ): List<CalendarEpisode> {
        val result = metaRepository.getMetaFromAllAddons(ContentType.SERIES.apiValue, showId)
            .first { it !is NetworkResult.Loading }
        val meta = (result as? NetworkResult.Success)?.data ?: return previousEpisodeByShow[showId].orEmpty()
        val owner = sourceShowIdByMetaId.putIfAbsent(meta.id, showId)
        if (owner != null && owner != showId) return emptyList()
        val artwork = savedArtwork[showId]
        val watched = watchedEpisodes[showId].orEmpty()
        val episodes = meta.videos.mapNotNull { video ->
            val season = video.season ?: return@mapNotNull null
            val episode = video.episode ?: return@mapNotNull null
            val airDate = video.released
                ?.let { runCatching { LocalDate.parse(it.trim().take(10)) }.getOrNull() }
                ?.takeIf { !it.isBefore(minDate) && !it.isAfter(maxDate) }
                ?: return@mapNotNull null
            CalendarEpisode(
                showId = showId,
                showTitle = meta.name,
                seasonNumber = season,
                episodeNumber = episode,
                episodeTitle = video.title.ifBlank { null },
                airDate = airDate,
                poster = artwork?.poster ?: meta.poster,
                background = artwork?.background ?: meta.background,
                isWatched = (season to episode) in watched
            )
        }
        previousEpisodeByShow[showId] = episodes
        return episodes
    }
}
