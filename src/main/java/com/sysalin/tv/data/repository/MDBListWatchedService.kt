/*
 * Keeps one in-memory MDBList watched snapshot for the active profile and publishes it through a
 * StateFlow. refreshNow reads the MDBList settings, pages through the watched list with pull and
 * replaces the whole snapshot in one assignment. write sends marks or unmarks, then forces a
 * refresh so the snapshot reflects the change. reset, refreshNow and the collector started at
 * construction share the state and the last-refresh timestamp, which limits non-forced refreshes
 * to one per five minutes.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.data.local.MDBListSettingsDataStore
import com.sysalin.tv.data.remote.api.MDBListApi
import com.sysalin.tv.data.remote.dto.mdblist.MDBListWatchedWriteDto
import com.sysalin.tv.data.remote.dto.mdblist.MDBListWriteEpisodeDto
import com.sysalin.tv.data.remote.dto.mdblist.MDBListWriteIdsDto
import com.sysalin.tv.data.remote.dto.mdblist.MDBListWriteMovieDto
import com.sysalin.tv.data.remote.dto.mdblist.MDBListWriteSeasonDto
import com.sysalin.tv.data.remote.dto.mdblist.MDBListWriteShowDto
import java.time.Instant
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * The active profile's MDBList watched state (movies, show episodes), reset and pulled again when
 * the profile changes; empty while MDBList tracking is off.
 */
@Singleton
class MDBListWatchedService @Inject constructor(
    private val mdbListApi: MDBListApi,
    private val settingsDataStore: MDBListSettingsDataStore,
    private val profileManager: ProfileManager,
) {
    /**
     * Lives as long as the singleton; the SupervisorJob keeps a failure in one launched coroutine
     * from cancelling the scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val _state = MutableStateFlow(MDBListWatchedState())

    val state: StateFlow<MDBListWatchedState> = _state.asStateFlow()

    val watchedMovieIds: Flow<Set<String>> = WatchedMovieIdsFlow(state)

    /** When the state was last pulled (0: never). */
    @Volatile
    private var lastRefreshAtMs = 0L

    init {
        scope.launch { ProfileWatchCollector(profileManager, this@MDBListWatchedService).collect() }
    }

    /** Forgets the previous profile's watched state. */
    fun reset() {
        _state.value = MDBListWatchedState()
        // Zeroing the timestamp lets the next refreshNow(false) pull at once instead of waiting
        // out the previous profile's interval.
        lastRefreshAtMs = 0L
    }

    /**
     * Pulls the watched state unless a pull ran within the last minutes and not [force]d; with
     * tracking off it is empty. A failed pull is thrown.
     */
    suspend fun refreshNow(force: Boolean) {
        val now = System.currentTimeMillis()
        // Returns early only when it is not forced, a pull has run before, and that pull was less
        // than MIN_REFRESH_INTERVAL_MS ago. For example, a last pull at 1,000,000 ms and now at
        // 1,200,000 ms gives 200,000 < 300,000, so it returns.
        if (!force && lastRefreshAtMs != 0L && now - lastRefreshAtMs < MIN_REFRESH_INTERVAL_MS) return
        // The timestamp is set before pulling, so a pull that throws still counts as the latest
        // one, and non-forced calls in the next five minutes return without trying.
        lastRefreshAtMs = now
        val settings = settingsDataStore.current()
        _state.value = if (settings.trackingReady) pull(settings.apiKey) else MDBListWatchedState()
    }

    /** Marks [items] watched on MDBList (unwatched when [remove]), then pulls again; how many MDBList took. */
    suspend fun write(apiKey: String, items: List<MDBListWatchedWriteItem>, remove: Boolean): Int {
        // Items with a null season go as movies; items with both a season and an episode are
        // grouped by show, then by season. For example, tt1, tt2 S1E3, tt2 S1E4 and tt2 S2E1 give
        // movies [tt1] and show tt2 with season 1 [3, 4] and season 2 [1]. An item with a season
        // but no episode goes in neither list.
        val body = MDBListWatchedWriteDto(
            movies = items.filter { it.season == null }.map { MDBListWriteMovieDto(MDBListWriteIdsDto(it.imdbId)) },
            shows = items.filter { it.season != null && it.episode != null }.groupBy { it.imdbId }.map { (imdbId, episodes) ->
                MDBListWriteShowDto(
                    MDBListWriteIdsDto(imdbId),
                    episodes.groupBy { it.season!! }.map { (season, inSeason) -> MDBListWriteSeasonDto(season, inSeason.map { MDBListWriteEpisodeDto(it.episode!!) }) }
                )
            }
        )
        // A non-2xx reply throws IllegalStateException carrying the HTTP code; a success without a
        // body leaves counts null, so the result is 0.
        val counts = if (remove) {
            mdbListApi.removeWatched(apiKey, body).also { check(it.isSuccessful) { "MDBList watched removal failed: HTTP ${it.code()}" } }.body()?.removed
        } else {
            mdbListApi.addWatched(apiKey, body).also { check(it.isSuccessful) { "MDBList watched add failed: HTTP ${it.code()}" } }.body()?.updated
        }
        // The forced pull skips the throttle, and its failure is swallowed so that a write MDBList
        // accepted still returns its count.
        runCatching { refreshNow(true) }
        return (counts?.movies ?: 0) + (counts?.episodes ?: 0)
    }

    /**
     * Follows the cursor while a page has hasMore == true and a next cursor. A non-2xx page
     * throws; a page without a body ends paging and keeps what earlier pages gave.
     */
    private suspend fun pull(apiKey: String): MDBListWatchedState {
        val movies = mutableSetOf<String>()
        val siblings = mutableMapOf<String, Set<String>>()
        val episodes = mutableMapOf<String, MutableSet<Pair<Int, Int>>>()
        val titles = mutableMapOf<String, String>()
        val watchedAt = mutableMapOf<String, MutableMap<Pair<Int, Int>, Long>>()
        var cursor: String? = null
        do {
            val response = mdbListApi.getWatched(apiKey, cursor)
            check(response.isSuccessful) { "MDBList watched failed: HTTP ${response.code()}" }
            val page = response.body() ?: break
            page.movies.orEmpty().mapNotNullTo(movies) { it.movie?.ids?.imdb }
            // An episode entry counts only if it has an episode, show ids, a show IMDb id, a
            // season and a number; if any of these is missing, the entry is skipped.
            page.episodes.orEmpty().forEach { watched ->
                val episode = watched.episode ?: return@forEach
                val ids = episode.show?.ids ?: return@forEach
                val showId = ids.imdb ?: return@forEach
                val key = (episode.season ?: return@forEach) to (episode.number ?: return@forEach)
                episodes.getOrPut(showId) { mutableSetOf() } += key
                watchedAt.getOrPut(showId) { mutableMapOf() }[key] =
                    watched.lastWatchedAt?.let { runCatching { Instant.parse(it).toEpochMilli() }.getOrNull() } ?: 0L
                // Later entries for the same show overwrite its title and sibling ids, so the last
                // one seen wins. The sibling set is empty when the show has neither a TMDB nor a
                // Trakt id.
                episode.show?.title?.let { titles[showId] = it }
                siblings[showId] = listOfNotNull(ids.tmdb?.let { "tmdb:$it" }, ids.trakt?.let { "trakt:$it" }).toSet()
            }
            cursor = page.pagination?.takeIf { it.hasMore == true }?.nextCursor
        } while (cursor != null)
        return MDBListWatchedState(movies, siblings, episodes, titles, watchedAt)
    }

    private companion object {
        const val MIN_REFRESH_INTERVAL_MS = 5 * 60_000L
    }
}
