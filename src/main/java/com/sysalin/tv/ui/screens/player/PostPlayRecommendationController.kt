/*
 * Turns the player's state into a post-play suggestion overlay and feeds it with titles. start
 * combines the player's UI state, timeline and settings into PlaybackSnapshots, and each distinct
 * one goes to a collector; evaluate decides visibility and starts loadCandidates once per item.
 * loadCandidates fills candidates, then prefetches every index; resolved metas are memoised in
 * candidateResolutions, and finished cards land in recommendationCache by index, where evaluate
 * and updateCachedRecommendation read them. clearRecommendationState must run between items, since
 * candidatesJob, the caches, dismissed and trailerStopped otherwise carry over to the next title.
 */
package com.sysalin.tv.ui.screens.player

import com.sysalin.tv.core.network.NetworkResult
import com.sysalin.tv.data.local.MDBListSettingsDataStore
import com.sysalin.tv.data.local.PlayerSettingsDataStore
import com.sysalin.tv.data.local.TrailerSettingsDataStore
import com.sysalin.tv.data.local.TraktAuthDataStore
import com.sysalin.tv.data.local.TraktSettingsDataStore
import com.sysalin.tv.data.local.WatchedItemsPreferences
import com.sysalin.tv.data.local.WatchedSeriesStateHolder
import com.sysalin.tv.data.repository.MDBListRepository
import com.sysalin.tv.data.repository.TraktRelatedService
import com.sysalin.tv.data.trailer.TrailerPlaybackSource
import com.sysalin.tv.data.trailer.TrailerService
import com.sysalin.tv.domain.model.Addon
import com.sysalin.tv.domain.model.CatalogDescriptor
import com.sysalin.tv.domain.model.CatalogRow
import com.sysalin.tv.domain.model.ContentType
import com.sysalin.tv.domain.model.Meta
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.enabledAddons
import com.sysalin.tv.domain.repository.CatalogRepository
import com.sysalin.tv.domain.repository.MetaRepository
import com.sysalin.tv.ui.screens.detail.MoreLikeThisSource
import com.sysalin.tv.ui.screens.detail.currentMoreLikeThisSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The "what next" suggestions shown when a movie (or a series' last released episode) ends. It
 * follows the player's state as [PlaybackSnapshot]s; near the end it loads candidates from the
 * installed BingeCat and Kurato add-ons' catalogs (searched for the current title) and the titles
 * "More like this" gives it (Trakt's related ones or TMDB's), resolves each candidate's meta, caches
 * it as a [PostPlayRecommendation] (with TMDB's details as the TMDB settings say) and loads its
 * ratings and trailer.
 */
internal class PostPlayRecommendationController(
    val playbackController: PlayerRuntimeController,
    private val scope: CoroutineScope,
    private val catalogRepository: CatalogRepository,
    private val metaRepository: MetaRepository,
    val trailerService: TrailerService,
    private val playerSettingsDataStore: PlayerSettingsDataStore,
    private val trailerSettingsDataStore: TrailerSettingsDataStore,
    private val watchedItemsPreferences: WatchedItemsPreferences,
    private val watchedSeriesStateHolder: WatchedSeriesStateHolder,
    private val mdbListRepository: MDBListRepository,
    private val mdbListSettingsDataStore: MDBListSettingsDataStore,
    private val traktRelatedService: TraktRelatedService,
    private val traktAuthDataStore: TraktAuthDataStore,
    private val traktSettingsDataStore: TraktSettingsDataStore
) {
    /** The full meta of a candidate, when an add-on gave it. */
    data class ResolvedCandidate(val meta: Meta?)

    /**
     * Whether MDBList ratings are fetched for the cards in addition to the IMDb one.
     */
    data class RatingPreferences(val isMdbListActive: Boolean = false)

    /** What identifies the playing item: a change means another title or episode. */
    data class PlaybackIdentity(
        val contentType: String?,
        val contentId: String?,
        val currentVideoId: String?,
        val currentSeason: Int?,
        val currentEpisode: Int?
    )

    /**
     * Everything evaluate needs. Being a data class lets distinctUntilChanged drop equal
     * snapshots, but every change of currentPosition still yields a new one.
     */
    data class PlaybackSnapshot(
        val identity: PlaybackIdentity,
        val contentType: String?,
        val postPlayRecommendationsEnabled: Boolean,
        val nextEpisodeMetadataResolved: Boolean,
        val isNextEpisodeReleased: Boolean?,
        val hasVisibleError: Boolean,
        val isRecommendationBlockingOverlayVisible: Boolean,
        val playbackEnded: Boolean,
        val currentPosition: Long,
        val duration: Long
    )

    /**
     * Written only through update or whole-state assignment here; uiState is the read-only view of
     * the same flow.
     */
    val _uiState = MutableStateFlow(PostPlayRecommendationUiState())
    val uiState: StateFlow<PostPlayRecommendationUiState> = _uiState.asStateFlow()

    var lastPlaybackIdentity: PlaybackIdentity? = null
    /**
     * Read by cacheRecommendation to run evaluate again once the shown card is cached.
     */
    var lastSnapshot: PlaybackSnapshot? = null
    /**
     * Stays true until the trailer settings first emit; start's child coroutine then keeps it
     * current.
     */
    var postPlayTrailerPlaybackEnabled: Boolean = true
    /**
     * Keyed by candidate index; an index is absent until cacheRecommendation has resolved that
     * candidate.
     */
    val recommendationCache = mutableMapOf<Int, PostPlayRecommendation>()

    private var candidates: List<MetaPreview> = emptyList()
    private var candidatesJob: Job? = null
    /**
     * One shared meta fetch per candidate index, so the prefetch and any later caller await the
     * same work.
     */
    private val candidateResolutions = mutableMapOf<Int, Deferred<ResolvedCandidate?>>()
    /**
     * Every rating, trailer and prefetch job, kept so clearRecommendationState can cancel them.
     */
    private val detailJobs = mutableListOf<Job>()
    /**
     * Both flags are reset only by clearRecommendationState, so they last for the whole item.
     */
    private var dismissed = false
    private var trailerStopped = false

    /** Follows the player until [scope] ends. */
    fun start(): Job = scope.launch {
        // Runs beside the snapshot collection in the same launched job, and ends with it.
        launch {
            trailerSettingsDataStore.settings.collect { postPlayTrailerPlaybackEnabled = it.enabled }
        }
        // combine emits only after each of the three flows has emitted once, then again on any
        // change.
        combine(
            playbackController._uiState,
            playbackController.playbackTimeline,
            playerSettingsDataStore.playerSettings
        ) { state, timeline, settings -> Triple(state, timeline, settings) }
            .map { (state, timeline, settings) -> buildPlaybackSnapshot(state, timeline, settings) }
            .distinctUntilChanged()
            .collect(PlaybackSnapshotCollector(this@PostPlayRecommendationController))
    }

    /** Overlays of the player that take precedence over the suggestions. */
    fun blocksPostPlayRecommendation(state: PlayerUiState): Boolean =
        state.showNextEpisodePrompt || state.showStillWatchingPrompt || state.postPlayDismissedForCurrentEpisode

    /** Shows, updates or hides the overlay for [snapshot]; starts loading candidates when due. */
    fun evaluate(snapshot: PlaybackSnapshot) {
        // Only the visibility flags drop; the cached card and index stay, so the overlay can
        // reappear when the blocking condition ends.
        if (dismissed || !shouldOfferPostPlayRecommendations(snapshot)) {
            _uiState.update { it.copy(isVisible = false, isTrailerPlaying = false) }
            return
        }
        // candidatesJob stays null when loadCandidates returns early for an unsupported type, so
        // each later evaluate tries again and returns at once.
        if (candidatesJob == null) loadCandidates(snapshot)
        // The overlay becomes visible only once the card at the current index is cached; with the
        // default index 0, nothing shows until the first candidate resolves. A trailer plays only
        // with a trailer URL, trailer playback enabled and no earlier stopTrailer.
        _uiState.update { state ->
            val recommendation = recommendationCache[state.recommendationIndex]
            state.copy(
                isVisible = recommendation != null,
                recommendation = recommendation,
                recommendationCount = candidates.size,
                isTrailerPlaying = recommendation?.trailerVideoUrl != null &&
                    postPlayTrailerPlaybackEnabled && !trailerStopped
            )
        }
    }

    /** Back while a trailer plays: the trailer stops, the card stays. */
    fun stopTrailer() {
        trailerStopped = true
        _uiState.update { it.copy(isTrailerPlaying = false) }
    }

    /** Back on the overlay: no more suggestions for this item. */
    fun dismiss() {
        dismissed = true
        _uiState.update { it.copy(isVisible = false, isTrailerPlaying = false) }
    }

    /** Forgets everything loaded for the previous item. */
    fun clearRecommendationState() {
        // Prefetch jobs launched inside candidatesJob are its children, so this cancels them as
        // well as the ones tracked in detailJobs.
        candidatesJob?.cancel()
        candidatesJob = null
        candidateResolutions.values.forEach { it.cancel() }
        candidateResolutions.clear()
        detailJobs.forEach { it.cancel() }
        detailJobs.clear()
        candidates = emptyList()
        recommendationCache.clear()
        dismissed = false
        trailerStopped = false
        // Restores the defaults, including recommendationIndex 0 and a hidden overlay.
        _uiState.value = PostPlayRecommendationUiState()
    }

    /**
     * Replaces one cached card and pushes it to the overlay only when that index is the one
     * currently visible.
     */
    fun updateCachedRecommendation(index: Int, transform: (PostPlayRecommendation) -> PostPlayRecommendation) {
        // A job finishing after clearRecommendationState finds no entry and changes nothing.
        val current = recommendationCache[index] ?: return
        val updated = transform(current)
        recommendationCache[index] = updated
        _uiState.update { state ->
            if (state.recommendationIndex == index && state.isVisible) state.copy(recommendation = updated) else state
        }
    }

    suspend fun cacheRecommendation(index: Int, candidate: ResolvedCandidate, prefs: RatingPreferences) {
        // Returns when the index is out of range, for instance after candidates were reset to
        // empty.
        val source = candidates.getOrNull(index) ?: return
        val settings = playbackController.tmdbSettingsDataStore.settings.first()
        // The TMDB id comes from the candidate id first; only when that gives none, and only with
        // TMDB enabled, is tmdbService asked to find one.
        val tmdbId = extractTmdbId(source.id)?.toString()
            ?: if (settings.enabled) playbackController.tmdbService.ensureTmdbId(source.id, source.apiType) else null
        // Enrichment is fetched only with TMDB enabled, in the settings' language, and stays null
        // without an id.
        val enrichment = tmdbId?.takeIf { settings.enabled }?.let { playbackController.tmdbMetadataService.fetchEnrichment(it, source.type, settings.language) }
        recommendationCache[index] = resolvePostPlayRecommendation(
            candidate = source,
            meta = candidate.meta,
            enrichment = enrichment,
            settings = settings,
            tmdbId = tmdbId
        )
        // For the card on screen, the trailer is marked loading when trailers may play, and the
        // last snapshot is evaluated again so the card shows without waiting for the next player
        // change.
        if (_uiState.value.recommendationIndex == index) {
            _uiState.update { it.copy(isTrailerLoading = postPlayTrailerPlaybackEnabled) }
            lastSnapshot?.let { evaluate(it) }
        }
    }

    /**
     * Returns null only for an index outside candidates; a failed fetch still gives a
     * ResolvedCandidate whose meta is null.
     */
    suspend fun awaitCandidateResolution(index: Int): ResolvedCandidate? {
        val source = candidates.getOrNull(index) ?: return null
        // Launched in the controller's scope, not the caller's, so the shared fetch survives one
        // caller's cancellation; clearRecommendationState cancels it.
        val deferred = candidateResolutions.getOrPut(index) {
            scope.async { ResolvedCandidate(fetchMeta(source)) }
        }
        return deferred.await()
    }

    /**
     * Ratings and trailer load in two independent jobs, so a slow or failing trailer never holds
     * back the ratings.
     */
    fun loadRecommendationDetails(index: Int, candidate: ResolvedCandidate, prefs: RatingPreferences) {
        val source = candidates.getOrNull(index) ?: return
        detailJobs += scope.launch { loadRecommendationRatingsJob(this@PostPlayRecommendationController, source, candidate, prefs, index) }
        detailJobs += scope.launch { loadRecommendationTrailerJob(this@PostPlayRecommendationController, index, source, candidate) }
    }

    /**
     * Ratings by provider: IMDb's from the meta or the catalog item, and with MDBList active, each of
     * its rating sources' (by their API names) in their place.
     */
    suspend fun loadRatings(source: MetaPreview, meta: Meta?, isMdbListActive: Boolean): Map<String, Float> {
        // The meta's rating wins over the catalog item's: meta 7.8 and item 7.5 give {"imdb":
        // 7.8}; with neither, the map is empty.
        val imdb = listOfNotNull((meta?.imdbRating ?: source.imdbRating)?.let { "imdb" to it }).toMap()
        if (!isMdbListActive) return imdb
        // A failing MDBList request falls back to no extra ratings, leaving just the IMDb one.
        val mdbList = runCatching { mdbListRepository.getRatings(source.id, source.apiType) }.getOrDefault(emptyMap())
        // On map plus the right side wins, so an MDBList source whose API name is "imdb" replaces
        // the rating taken from the meta.
        return imdb + mdbList.map { (ratingSource, value) -> ratingSource.apiName to value.toFloat() }
    }

    /**
     * Reuses a meta already resolved and fetches only when there is none.
     */
    suspend fun loadTrailerMetadata(source: MetaPreview, meta: Meta?): Meta? = meta ?: fetchMeta(source)

    /** The first of the add-on's trailers on [meta] that plays (a YouTube id each); null when none does. */
    @Suppress("UNUSED_PARAMETER")
    suspend fun resolveAddonTrailerSource(
        source: MetaPreview,
        meta: Meta?,
        title: String,
        releaseInfo: String?
    ): TrailerPlaybackSource? = meta?.let { trailerService.getAddonTrailerPlaybackSource(it.trailers) }

    /**
     * Both public page loaders delegate to fetchCatalogPage with the same arguments; they differ
     * only in name.
     */
    suspend fun fetchBingeCatCatalogPage(
        addon: Addon,
        descriptor: CatalogDescriptor,
        type: ContentType,
        skip: Int,
        pageSize: Int,
        query: String
    ): CatalogRow? = fetchCatalogPage(addon, descriptor, type, skip, pageSize, query)

    suspend fun fetchKuratoCatalogPage(
        addon: Addon,
        descriptor: CatalogDescriptor,
        type: ContentType,
        skip: Int,
        pageSize: Int,
        query: String
    ): CatalogRow? = fetchCatalogPage(addon, descriptor, type, skip, pageSize, query)

    private suspend fun fetchCatalogPage(
        addon: Addon,
        descriptor: CatalogDescriptor,
        type: ContentType,
        skip: Int,
        pageSize: Int,
        query: String
    ): CatalogRow? {
        // Takes the first emission that is not Loading. The descriptor's own type string is used
        // unless blank, and a search extra is sent only for a non-blank query.
        val result = catalogRepository.getCatalog(
            addonBaseUrl = addon.baseUrl,
            addonId = addon.id,
            addonName = addon.name,
            catalogId = descriptor.id,
            catalogName = descriptor.name,
            type = descriptor.rawType.ifBlank { type.apiValue },
            skip = skip,
            skipStep = pageSize,
            extraArgs = if (query.isBlank()) emptyMap() else mapOf("search" to query)
        ).first { it !is NetworkResult.Loading }
        // Any non-success result gives null rather than an exception.
        return (result as? NetworkResult.Success)?.data
    }

    private suspend fun fetchMeta(source: MetaPreview): Meta? {
        // A candidate with no source add-on URL cannot be resolved, so it gets no meta.
        val baseUrl = source.sourceAddonBaseUrl ?: return null
        // Takes the first emission that isCandidateMetaSettled accepts; a non-success result, an
        // empty flow or an exception all give null.
        return runCatching {
            (metaRepository.getMeta(baseUrl, source.apiType, source.id)
                .firstOrNull { isCandidateMetaSettled(it) } as? NetworkResult.Success)?.data
        }.getOrNull()
    }

    private fun loadCandidates(snapshot: PlaybackSnapshot) {
        // Types that parse to OTHER get no suggestions, and candidatesJob is left null.
        val type = ContentType.fromApiValue(snapshot.identity.contentType).takeIf { it != ContentType.OTHER } ?: return
        // Catalogs are searched with the playing title, and the playing item itself is excluded
        // later.
        val query = playbackController.title
        val excluded = snapshot.identity.contentId
        candidatesJob = scope.launch {
            val addons = playbackController.addonRepository.getInstalledAddons().first().enabledAddons()
            // coroutineScope returns only after every catalog's async has finished, so rows holds
            // all pages from all matching catalogs.
            val rows = coroutineScope {
                addons.flatMap { addon ->
                    val kind = recommendationAddonKind(addon) ?: return@flatMap emptyList()
                    addon.catalogs.filter { it.apiType == type.apiValue }.map { descriptor ->
                        async {
                            val pageSize = descriptor.pageSize ?: CANDIDATE_PAGE_SIZE
                            // With the default page size this gives offsets [0, 20]; a catalog
                            // declaring 50 per page gives [0, 50].
                            val offsets = List(CANDIDATE_PAGES) { it * pageSize }
                            // A failing catalog contributes an empty list instead of failing the
                            // whole load.
                            runCatching {
                                if (kind == RecommendationAddon.BINGECAT) {
                                    loadBingeCatPages(offsets, this@PostPlayRecommendationController, addon, descriptor, type, pageSize, query)
                                        .filterNotNull()
                                } else {
                                    loadKuratoCandidatesPages(this, offsets, this@PostPlayRecommendationController, addon, descriptor, type, pageSize, query)
                                }
                            }.getOrDefault(emptyList())
                        }
                    }
                }.flatMap { it.await() }
            }
            // Titles the profile watched (and series it watched through) are not suggested.
            val (watchedIds, watchedSeriesIds) = pairWatchedIds(
                watchedItemsPreferences.allItems.first().filter { it.season == null }.map { it.contentId }.toSet(),
                watchedSeriesStateHolder.watchedSeriesIds.first()
            )
            // Add-on items come before More like this ones, and distinctBy keeps the first
            // occurrence, so an add-on entry wins over the same title from TMDB or Trakt. For
            // example, 35 unique unwatched items are cut to the first 20.
            candidates = (rows.flatMap { it.items } + moreLikeThis(excluded, type))
                .filter { it.id != excluded && it.id !in watchedIds && it.id !in watchedSeriesIds }
                .distinctBy { it.apiType to it.id }
                .take(MAX_CANDIDATES)
            _uiState.update { it.copy(recommendationCount = candidates.size) }
            // MDBList readiness is read once here and used for every candidate's prefetch.
            val prefs = RatingPreferences(isMdbListActive = mdbListSettingsDataStore.current().ratingsReady)
            // Every candidate is prefetched, not only the one shown; the jobs are children of
            // candidatesJob and are also tracked in detailJobs.
            candidates.indices.forEach { index ->
                detailJobs += launch { prefetchRecommendationDetailsJob(this@PostPlayRecommendationController, index, prefs) }
            }
        }
    }

    /** The titles the details' "More like this" shows for [contentId]: Trakt's related ones or TMDB's, as its source says. */
    private suspend fun moreLikeThis(contentId: String?, type: ContentType): List<MetaPreview> {
        // Without a content id there is nothing to relate to, so nothing is added.
        val id = contentId ?: return emptyList()
        val settings = playbackController.tmdbSettingsDataStore.settings.first()
        val source = currentMoreLikeThisSource(traktSettingsDataStore, traktAuthDataStore)
        return runCatching {
            // The Trakt source wins regardless of the TMDB settings; TMDB is used only when it is
            // enabled and its More like this option is on, and any failure yields an empty list.
            when {
                source == MoreLikeThisSource.TRAKT -> traktRelatedService.getRelated(id, type.apiValue)
                !settings.enabled || !settings.useMoreLikeThis -> emptyList()
                else -> playbackController.tmdbService.ensureTmdbId(id, type.apiValue)
                    ?.let { playbackController.tmdbMetadataService.fetchMoreLikeThis(it, type, settings.language) }.orEmpty()
            }
        }.getOrDefault(emptyList())
    }

    private enum class RecommendationAddon { BINGECAT, KURATO }

    private fun recommendationAddonKind(addon: Addon): RecommendationAddon? {
        // Matches on id and name together, lowercased: name "BingeCat Lists" gives a key
        // containing "bingecat". The BingeCat check comes first, so a key holding both words
        // counts as BingeCat.
        val key = "${addon.id} ${addon.name}".lowercase()
        return when {
            "bingecat" in key -> RecommendationAddon.BINGECAT
            "kurato" in key -> RecommendationAddon.KURATO
            else -> null
        }
    }

    /**
     * At most two pages per catalog (20 items each unless the catalog declares its own size), and
     * at most 20 candidates in the end.
     */
    private companion object {
        const val CANDIDATE_PAGE_SIZE = 20
        const val CANDIDATE_PAGES = 2
        const val MAX_CANDIDATES = 20
    }
}

/** The overlay may show in the last 30 s of a title (its credits) and after its end. */
internal const val POST_PLAY_WINDOW_MS = 30_000L

/**
 * Whether [snapshot] calls for suggestions: they are switched on, no error or other prompt shows,
 * the title is a movie or a series with no released next episode, and it is in its last
 * [POST_PLAY_WINDOW_MS] or has ended.
 */
internal fun shouldOfferPostPlayRecommendations(snapshot: PostPlayRecommendationController.PlaybackSnapshot): Boolean {
    if (!snapshot.postPlayRecommendationsEnabled) return false
    if (snapshot.hasVisibleError || snapshot.isRecommendationBlockingOverlayVisible) return false
    val type = snapshot.identity.contentType
    // "tv" counts as a series too; a series qualifies only once next-episode metadata has
    // resolved, and a null release flag then counts as not released.
    val offered = when (type) {
        "movie" -> true
        // A series gets suggestions only after its last released episode.
        "series", "tv" -> snapshot.nextEpisodeMetadataResolved && snapshot.isNextEpisodeReleased != true
        else -> false
    }
    if (!offered) return false
    // Example: duration 5_400_000 and position 5_375_000 leave 25_000 ms, within the window. With
    // an unknown duration of 0, only playbackEnded can show the overlay.
    val nearEnd = snapshot.duration > 0 &&
        snapshot.duration - snapshot.currentPosition <= POST_PLAY_WINDOW_MS
    return snapshot.playbackEnded || nearEnd
}
