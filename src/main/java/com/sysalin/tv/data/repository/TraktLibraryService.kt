/*
 * Keeps the active profile's Trakt watchlist and personal lists as one snapshot in a state flow,
 * which observers read through derived flows. Loads run one at a time under a mutex and are
 * skipped within five minutes of the last load unless forced. Starting to collect any observer
 * flow asks for a non-forced refresh in the background, and a change of active profile triggers a
 * reset and reload. Every edit goes through the auth service, which renews a refused token once,
 * and a bad answer becomes an error with a localized message. A successful edit forces a refresh
 * so that the snapshot shows the change.
 */
package com.sysalin.tv.data.repository

import android.content.Context
import com.sysalin.tv.R
import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.data.remote.api.TraktApi
import com.sysalin.tv.data.remote.dto.trakt.TraktCreateOrUpdateListRequestDto
import com.sysalin.tv.data.remote.dto.trakt.TraktIdsDto
import com.sysalin.tv.data.remote.dto.trakt.TraktImagesDto
import com.sysalin.tv.data.remote.dto.trakt.TraktListItemDto
import com.sysalin.tv.data.remote.dto.trakt.TraktListItemsMutationRequestDto
import com.sysalin.tv.data.remote.dto.trakt.TraktListMovieRequestItemDto
import com.sysalin.tv.data.remote.dto.trakt.TraktListShowRequestItemDto
import com.sysalin.tv.domain.model.LibraryEntry
import com.sysalin.tv.domain.model.LibraryEntryInput
import com.sysalin.tv.domain.model.LibraryListTab
import com.sysalin.tv.domain.model.ListMembershipChanges
import com.sysalin.tv.domain.model.ListMembershipSnapshot
import com.sysalin.tv.domain.model.PosterShape
import com.sysalin.tv.domain.model.TraktListPrivacy
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.Instant
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withLock
import retrofit2.Response

/**
 * The active profile's Trakt library: the watchlist and the personal lists, kept as one
 * [Snapshot]. While Trakt is not connected the snapshot is empty.
 */
@Singleton
class TraktLibraryService @Inject constructor(
    @ApplicationContext private val appContext: Context,
    internal val traktApi: TraktApi,
    private val traktAuthService: TraktAuthService,
    private val profileManager: ProfileManager,
) {
    /** Every entry, the list tabs and, by content key, the keys of the lists holding it. */
    data class Snapshot(
        val allEntries: List<LibraryEntry> = emptyList(),
        val listTabs: List<LibraryListTab> = emptyList(),
        val membershipByContent: Map<String, Set<String>> = emptyMap(),
    )

    /** A title's lists, from the snapshot; each collect follows the snapshot anew. */
    internal class ObserveMembershipFlow(
        private val source: Flow<TraktLibraryService.Snapshot>,
        private val key: String,
    ) : Flow<Set<String>> {
        /**
         * Each collect runs its own collection of the source, so its onStart refresh request fires
         * again. A title on no list emits an empty set, and equal sets can repeat when other parts
         * of the snapshot change.
         */
        override suspend fun collect(collector: FlowCollector<Set<String>>) {
            source.collect { snapshot ->
                collector.emit(snapshot.membershipByContent[key].orEmpty())
            }
        }
    }

    /**
     * With SupervisorJob, one failed launched refresh does not cancel the scope or the profile
     * watcher, and the scope lasts as long as the singleton.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * The snapshot is replaced whole on each load or reset and is never changed in place.
     */
    private val snapshot = MutableStateFlow(Snapshot())
    private val isRefreshing = MutableStateFlow(false)
    private val refreshMutex = Mutex()
    /**
     * 0 means not loaded for this profile. The value is written inside refresh under the mutex and
     * also by resetProfileScopedState outside it.
     */
    @Volatile private var lastRefreshAtMs = 0L

    init {
        // Another profile has its own Trakt session: drop this one's lists and load its own.
        scope.launch {
            // drop(1) skips the first value, so only a later profile change reacts. runCatching
            // keeps a failed reload from ending the collection, so later switches are still
            // handled.
            profileManager.activeProfileId.drop(1).collect { runCatching { resetAndRefresh() } }
        }
    }

    /** The snapshot; a collector's start asks for a refresh when the last one is stale. */
    private fun snapshots(): Flow<Snapshot> = snapshot.onStart {
        // This runs in the service scope, not the collector's, and its failures are dropped.
        // refresh's own interval check decides whether anything loads.
        scope.launch { runCatching { refresh(force = false) } }
    }

    fun observeAllItems(): Flow<List<LibraryEntry>> = ObserveAllItemsFlow(snapshots())

    fun observeListTabs(): Flow<List<LibraryListTab>> = ObserveListTabsFlow(snapshots())

    fun observeIsRefreshing(): Flow<Boolean> = isRefreshing.asStateFlow()

    /**
     * The key comes from contentKey, so a movie and a series with the same id are looked up
     * separately.
     */
    fun observeMembership(itemId: String, itemType: String): Flow<Set<String>> =
        ObserveMembershipFlow(snapshots(), contentKey(itemId, itemType))

    /**
     * force skips the interval check but still waits for any load that is running.
     */
    suspend fun refreshNow() = refresh(force = true)

    /**
     * Resetting the time to 0 makes the next non-forced refresh load at once.
     */
    internal fun resetProfileScopedState() {
        snapshot.value = Snapshot()
        lastRefreshAtMs = 0L
    }

    /**
     * Loads the lists again unless the last load is under [REFRESH_INTERVAL_MS] old ([force]
     * skips that check). Without a Trakt session the snapshot is emptied.
     */
    internal suspend fun refresh(force: Boolean) = refreshMutex.withLock {
        val now = System.currentTimeMillis()
        // For example, if the last load was at 1,000,000 ms and now is 1,200,000 ms, then 200,000
        // < 300,000 and nothing loads, unless no load has happened (0).
        if (!force && lastRefreshAtMs != 0L && now - lastRefreshAtMs < REFRESH_INTERVAL_MS) return@withLock
        // Without a session the snapshot is emptied and the time reset, so connecting later loads
        // at once.
        if (traktAuthService.getAuthorizationHeader() == null) {
            resetProfileScopedState()
            return@withLock
        }
        // If the load throws, finally clears the flag. The old snapshot and lastRefreshAtMs stay,
        // so the next non-forced refresh tries again.
        isRefreshing.value = true
        try {
            snapshot.value = loadSnapshot()
            // The time taken before the load is stored, so the interval counts from when this load
            // began.
            lastRefreshAtMs = now
        } finally {
            isRefreshing.value = false
        }
    }

    /**
     * Inside coroutineScope, a failure in any fetch cancels the others and fails the whole load,
     * so no part-built snapshot is stored.
     */
    private suspend fun loadSnapshot(): Snapshot = coroutineScope {
        // The tabs are fetched first because the personal fetches need them. The watchlist then
        // starts alongside those fetches.
        val personalTabs = fetchPersonalListTabs()
        val watchlist = async { fetchWatchlistEntries() }
        // One semaphore of LIST_FETCH_PARALLELISM permits is created per load and passed to every
        // personal-list fetch. The watchlist fetch does not get it.
        val semaphore = Semaphore(LIST_FETCH_PARALLELISM)
        val personal = personalTabs.map { tab -> async { fetchTabEntries(semaphore, tab) } }
        // Each personal fetch yields a pair keyed by its tab, so the map below gives each tab key
        // its entries.
        val entriesByTab = listOf(WATCHLIST_KEY to watchlist.await()) + personal.awaitAll()
        // The watchlist comes first, then the personal lists in the server's order. buildSnapshot
        // walks them in this order, so each title's list keys start with the watchlist.
        buildSnapshot(listOf(WATCHLIST_TAB) + personalTabs, entriesByTab.toMap())
    }

    private suspend fun fetchPersonalListTabs(): List<LibraryListTab> {
        // A null answer (no session) makes bodyOrThrow fail with the connect-first message.
        val response = traktAuthService.executeAuthorizedRequest { header ->
            traktApi.getUserLists(authorization = header, userId = "me")
        }
        val lists = response.bodyOrThrow(R.string.trakt_library_error_fetch_personal_lists)
        return lists.mapNotNull { list ->
            val listId = list.ids?.trakt
            // Trakt's numeric id is preferred, then the slug. For example, id 123 gives
            // "personal:123", and only slug "faves" gives "personal:faves". A list with neither is
            // dropped.
            val key = (listId?.toString() ?: list.ids?.slug)?.let { "$PERSONAL_PREFIX$it" } ?: return@mapNotNull null
            LibraryListTab(
                key = key,
                title = list.name.orEmpty(),
                type = LibraryListTab.Type.PERSONAL,
                traktListId = listId,
                slug = list.ids?.slug,
                description = list.description,
                privacy = TraktListPrivacy.fromApiValue(list.privacy),
                sortBy = list.sortBy,
                sortHow = list.sortHow,
            )
        }
    }

    /** Movies then shows of the watchlist, by rank, unranked last, newest listing first on ties. */
    private suspend fun fetchWatchlistEntries(): List<LibraryEntry> {
        // Movies and shows are fetched one after the other, and each follows its own page count.
        val movies = fetchAllPages(R.string.trakt_library_error_fetch_watchlist_movies) { header, page ->
            fetchWatchlistMoviesPage(header, page)
        }
        val shows = fetchAllPages(R.string.trakt_library_error_fetch_watchlist_shows) { header, page ->
            WatchlistShowsPageRequest(this, page)(header)
        }
        // An item with no movie or show, or with neither an IMDb nor a TMDB id, is dropped.
        return (movies + shows).mapNotNull { it.toLibraryEntry() }
            .sortedWith(WatchlistRankThenListedAtComparator(WatchlistRankComparator()))
    }

    internal suspend fun fetchPersonalListItems(
        listIdOrSlug: String,
        traktType: String,
        tabKey: String,
        sortBy: String?,
        sortHow: String?
    ): List<LibraryEntry> =
        fetchAllPages(R.string.trakt_library_error_fetch_list_items) { header, page ->
            fetchPersonalListItemsPage(header, listIdOrSlug, traktType, page, sortBy, sortHow)
        }.mapNotNull { it.toLibraryEntry() }

    /** Every page of a paginated request, following Trakt's X-Pagination-Page-Count. */
    private suspend fun fetchAllPages(
        errorRes: Int,
        request: suspend (header: String, page: Int) -> Response<List<TraktListItemDto>>
    ): List<TraktListItemDto> {
        val items = mutableListOf<TraktListItemDto>()
        var page = 1
        while (true) {
            // The header is read afresh for each page, so a renewal made on an earlier page is
            // used by the later ones.
            val response = traktAuthService.executeAuthorizedRequest { header -> request(header, page) }
            // A later page failing leaves the list part-loaded.
            items += response.bodyOrThrow(if (page == 1) errorRes else R.string.trakt_library_error_paginated_fetch_failed)
            // A missing or unreadable header counts as one page.
            val pageCount = response?.headers()?.get("X-Pagination-Page-Count")?.toIntOrNull() ?: 1
            // For example, with a page count of 3, pages 1 to 3 are fetched. No list is read past
            // MAX_PAGES requests.
            if (page >= pageCount || page >= MAX_PAGES) return items
            page++
        }
    }

    suspend fun getMembershipSnapshot(item: LibraryEntryInput): ListMembershipSnapshot {
        // A non-forced refresh first reloads a snapshot older than five minutes, or waits for a
        // load already running.
        refresh(force = false)
        val current = snapshot.value
        val lists = current.membershipByContent[contentKey(item.itemId, item.itemType)].orEmpty()
        // Every tab maps to whether the title is on it. For example, a title only on the
        // watchlist, with tabs watchlist and personal:7, gives {watchlist=true, personal:7=false}.
        return ListMembershipSnapshot(current.listTabs.associate { it.key to (it.key in lists) })
    }

    /** Adds the item to, or removes it from, each list whose desired membership differs. */
    suspend fun applyMembershipChanges(item: LibraryEntryInput, changes: ListMembershipChanges) {
        // Current membership is read from the snapshot as it stands, with no refresh first.
        val current = snapshot.value.membershipByContent[contentKey(item.itemId, item.itemType)].orEmpty()
        // The body is built before any request, so a title without a usable id fails before
        // anything changes.
        val body = item.toMutationRequest()
            ?: error(appContext.getString(R.string.trakt_library_error_missing_compatible_ids))
        for ((key, wanted) in changes.desiredMembership) {
            // A list already in the wanted state is skipped. For example, wanted=true for a list
            // that already holds the title sends nothing.
            if (wanted == (key in current)) continue
            val errorRes = when {
                key == WATCHLIST_KEY && wanted -> R.string.trakt_library_error_add_watchlist_failed
                key == WATCHLIST_KEY -> R.string.trakt_library_error_remove_watchlist_failed
                wanted -> R.string.trakt_library_error_add_to_list_failed
                else -> R.string.trakt_library_error_remove_from_list_failed
            }
            // For example, "personal:123" becomes "123", and a slug key becomes the slug. The
            // watchlist branches do not use this value.
            val listId = key.removePrefix(PERSONAL_PREFIX)
            val response = traktAuthService.executeAuthorizedRequest { header ->
                when {
                    key == WATCHLIST_KEY && wanted -> traktApi.addToWatchlist(header, body)
                    key == WATCHLIST_KEY -> traktApi.removeFromWatchlist(header, body)
                    wanted -> traktApi.addUserListItems(header, "me", listId, body)
                    else -> traktApi.removeUserListItems(header, "me", listId, body)
                }
            }
            // A failure here throws mid-loop. The changes already sent stay applied, and the
            // refresh below does not run.
            response.bodyOrThrow(errorRes)
        }
        // This forced refresh rebuilds membership from Trakt's answer, not from the changes sent.
        refresh(force = true)
    }

    /** Creates a personal list, then loads the lists again. */
    suspend fun createPersonalList(name: String, description: String?, privacy: TraktListPrivacy) {
        traktAuthService.executeAuthorizedRequest { header ->
            traktApi.createUserList(header, "me", TraktCreateOrUpdateListRequestDto(name, description, privacy.apiValue))
        }.bodyOrThrow(R.string.trakt_library_error_create_list_failed)
        refresh(force = true)
    }

    /** Renames or re-describes the personal list [listId], then loads the lists again. */
    suspend fun updatePersonalList(listId: String, name: String, description: String?, privacy: TraktListPrivacy) {
        traktAuthService.executeAuthorizedRequest(UpdatePersonalListRequest(this, listId, name, description, privacy)::invoke)
            .bodyOrThrow(R.string.trakt_library_error_update_list_failed)
        refresh(force = true)
    }

    suspend fun deletePersonalList(listId: String) {
        val response = traktAuthService.executeAuthorizedRequest { header -> deletePersonalListResponse(header, listId) }
        // A successful delete may carry no body, so only a missing or unsuccessful answer goes to
        // bodyOrThrow, which then always throws.
        if (response?.isSuccessful != true) response.bodyOrThrow(R.string.trakt_library_error_delete_list_failed)
        refresh(force = true)
    }

    /** Puts the personal lists in the order of [rank] (their Trakt ids). */
    suspend fun reorderPersonalLists(rank: List<Long>) {
        traktAuthService.executeAuthorizedRequest(ReorderPersonalListsRequest(this, rank)::invoke)
            .bodyOrThrow(R.string.trakt_library_error_reorder_lists_failed)
        refresh(force = true)
    }

    /**
     * The body, or a failure: without a session, "connect first"; a session Trakt refused, a list
     * gone, the lists' limit (Trakt's 420) or too many requests by their own message; else [errorRes].
     */
    private fun <T> Response<T>?.bodyOrThrow(errorRes: Int): T {
        if (this == null) error(appContext.getString(R.string.trakt_error_auth_required))
        // These codes are checked before success, and each has its own message. 420 is Trakt's own
        // code for too many lists.
        when (code()) {
            401 -> error(appContext.getString(R.string.trakt_library_error_auth_expired))
            404 -> error(appContext.getString(R.string.trakt_library_error_list_not_found))
            420 -> error(appContext.getString(R.string.trakt_library_error_list_limit_reached))
            429 -> error(appContext.getString(R.string.trakt_error_rate_limit_reached))
        }
        // A successful answer with no body also fails, with [errorRes].
        return body()?.takeIf { isSuccessful } ?: error(appContext.getString(errorRes))
    }

    internal companion object {
        const val WATCHLIST_KEY = "watchlist"
        const val PERSONAL_PREFIX = "personal:"
        /**
         * This is 300,000 ms, or five minutes.
         */
        const val REFRESH_INTERVAL_MS = 5 * 60_000L
        const val LIST_FETCH_PARALLELISM = 3
        /**
         * Each paginated request stops after this many pages, even if Trakt reports more.
         */
        const val MAX_PAGES = 50
        val WATCHLIST_TAB = LibraryListTab(key = WATCHLIST_KEY, title = "Watchlist", type = LibraryListTab.Type.WATCHLIST)

        /** Movies and series share ids only within their type. */
        fun contentKey(itemId: String, itemType: String): String =
            "${if (itemType.equals("movie", ignoreCase = true)) "movie" else "series"}:$itemId"

        /**
         * One snapshot from each list's entries: all entries once each, newest listing first, and
         * each title's list keys.
         */
        fun buildSnapshot(tabs: List<LibraryListTab>, entriesByTab: Map<String, List<LibraryEntry>>): Snapshot {
            val membership = mutableMapOf<String, MutableSet<String>>()
            val newestByContent = linkedMapOf<String, LibraryEntry>()
            for (tab in tabs) {
                for (entry in entriesByTab[tab.key].orEmpty()) {
                    val key = contentKey(entry.id, entry.type)
                    // A linked set keeps the tabs' order, so the watchlist key comes first when
                    // present.
                    membership.getOrPut(key) { linkedSetOf() } += tab.key
                    val seen = newestByContent[key]
                    // Only a strictly newer listedAt replaces the stored entry, so on a tie the
                    // entry from the earlier tab (the watchlist) stays.
                    if (seen == null || entry.listedAt > seen.listedAt) newestByContent[key] = entry
                }
            }
            // Each kept entry gets the full set of its lists' keys, so one entry stands for the
            // title across every list.
            return Snapshot(
                allEntries = newestByContent.map { (key, entry) -> entry.copy(listKeys = membership[key].orEmpty()) }
                    .sortedWith(SnapshotListedAtComparator()),
                listTabs = tabs,
                membershipByContent = membership,
            )
        }
    }
}

/** A Stremio-style entry: the IMDb id when Trakt has one, else the TMDB id. */
internal fun TraktListItemDto.toLibraryEntry(): LibraryEntry? {
    val isMovie = movie != null
    // The movie's ids win when both are present, and an item with neither is dropped.
    val ids = movie?.ids ?: show?.ids ?: return null
    // A blank IMDb id falls back to TMDB. For example, TMDB 550 gives "tmdb:550".
    val id = ids.imdb?.takeIf { it.isNotBlank() } ?: ids.tmdb?.let { "tmdb:$it" } ?: return null
    // A missing or unparseable listedAt becomes 0, so such entries count as the oldest listings.
    return LibraryEntry(
        id = id,
        type = if (isMovie) "movie" else "series",
        name = movie?.title ?: show?.title.orEmpty(),
        poster = traktPosterUrl(movie?.images ?: show?.images),
        posterShape = PosterShape.POSTER,
        background = null,
        logo = null,
        description = movie?.overview ?: show?.overview,
        releaseInfo = (movie?.year ?: show?.year)?.toString(),
        imdbRating = null,
        genres = movie?.genres.orEmpty(),
        addonBaseUrl = null,
        listedAt = listedAt?.let { runCatching { Instant.parse(it).toEpochMilli() }.getOrNull() } ?: 0L,
        traktRank = rank,
    )
}

/** The first poster of [images]; Trakt gives image URLs without a scheme. */
internal fun traktPosterUrl(images: TraktImagesDto?): String? =
    images?.poster?.firstOrNull()?.let { if (it.startsWith("http")) it else "https://$it" }

/** The item as Trakt's list bodies name it; null without an id Trakt knows. */
private fun LibraryEntryInput.toMutationRequest(): TraktListItemsMutationRequestDto? {
    // An item id such as "tt0111161" serves as the IMDb id when none is given.
    val imdb = imdbId ?: itemId.takeIf { it.startsWith("tt") }
    // Trakt needs at least one of these ids to find the title.
    if (imdb == null && tmdbId == null && traktId == null) return null
    val ids = TraktIdsDto(trakt = traktId?.toLong(), imdb = imdb, tmdb = tmdbId)
    return if (itemType.equals("movie", ignoreCase = true)) {
        // A blank title is sent as null, so Trakt matches the title by its ids alone.
        TraktListItemsMutationRequestDto(movies = listOf(TraktListMovieRequestItemDto(title.ifBlank { null }, year, ids)))
    } else {
        TraktListItemsMutationRequestDto(shows = listOf(TraktListShowRequestItemDto(title.ifBlank { null }, year, ids)))
    }
}
