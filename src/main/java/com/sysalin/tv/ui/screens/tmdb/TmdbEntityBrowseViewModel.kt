/*
 * Loads a TMDB company's or network's titles for the browse screen from the route's saved
 * arguments and exposes them as one state flow: Loading, an Error message, or Success with the
 * title and its rails. load fetches every rail's first page concurrently and replaces the state;
 * loadMore reads the current rail from that state, marks it loading and merges the next page back,
 * matching by media and rail type. Separately, watch progress becomes the set of completed content
 * ids, and poster options go to the shared controller.
 */
package com.sysalin.tv.ui.screens.tmdb

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sysalin.tv.R
import com.sysalin.tv.core.tmdb.TmdbEntityBrowseData
import com.sysalin.tv.core.tmdb.TmdbEntityKind
import com.sysalin.tv.core.tmdb.TmdbEntityMediaType
import com.sysalin.tv.core.tmdb.TmdbEntityRail
import com.sysalin.tv.core.tmdb.TmdbEntityRailType
import com.sysalin.tv.core.tmdb.TmdbMetadataService
import com.sysalin.tv.data.local.TmdbSettingsDataStore
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.repository.WatchProgressRepository
import com.sysalin.tv.ui.components.posteroptions.PosterOptionsController
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The titles of a TMDB company or network (the route's "entityKind", "entityId" and
 * "entityName"): a rail per media and order (popular, top rated, recent, most voted), each loading
 * its next page on demand.
 */
@HiltViewModel
class TmdbEntityBrowseViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val savedStateHandle: SavedStateHandle,
    private val tmdbMetadataService: TmdbMetadataService,
    private val tmdbSettingsDataStore: TmdbSettingsDataStore,
    watchProgressRepository: WatchProgressRepository,
    private val posterOptions: PosterOptionsController,
) : ViewModel() {
    private val _uiState = MutableStateFlow<TmdbEntityBrowseUiState>(TmdbEntityBrowseUiState.Loading)
    val uiState: StateFlow<TmdbEntityBrowseUiState> = _uiState.asStateFlow()

    /**
     * Matched by the enum's exact name; a missing or unknown route value gives null, which load
     * turns into an error.
     */
    val kind: TmdbEntityKind? = TmdbEntityKind.entries.firstOrNull { it.name == savedStateHandle.get<String>("entityKind") }
    /**
     * The id arrives as a string; a missing or non-numeric value gives null.
     */
    private val entityId: Int? = savedStateHandle.get<String>("entityId")?.toIntOrNull()

    /** The titles watched to the end, by the id they were watched under. */
    val watchedIds: StateFlow<Set<String>> = watchProgressRepository.allProgress
        .map { all -> all.filter { it.isCompleted() }.mapTo(HashSet()) { it.contentId } }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptySet())

    /**
     * Placed after kind, entityId and the state flow because Kotlin runs initializers and init
     * blocks in order; any earlier and load would read them unset.
     */
    init {
        load()
    }

    /** Loads the entity's name and the first page of each rail; rails without titles are left out. */
    fun load() {
        val kind = kind
        val id = entityId
        if (kind == null || id == null) {
            _uiState.value = TmdbEntityBrowseUiState.Error(context.getString(R.string.tmdb_entity_error_load))
            return
        }
        // Set before the launch so a retry from the error state shows the spinner at once.
        _uiState.value = TmdbEntityBrowseUiState.Loading
        viewModelScope.launch {
            // The language is read once per load from the current settings; a later change is only
            // picked up by the next load or page.
            val language = tmdbSettingsDataStore.settings.first().language
            // The route's name wins when not blank; otherwise the service is asked, and a failure
            // or null falls back to the unknown-entity text.
            val title = savedStateHandle.get<String>("entityName")?.takeIf { it.isNotBlank() }
                ?: runCatching { tmdbMetadataService.fetchEntityName(kind, id) }.getOrNull()
                ?: context.getString(R.string.tmdb_unknown_entity)
            // Networks get TV rails only, so four rails; companies get every media type times
            // every rail type.
            val media = if (kind == TmdbEntityKind.NETWORK) listOf(TmdbEntityMediaType.TV) else TmdbEntityMediaType.entries
            // Pairs run media first, then rail type, and awaitAll keeps that order, so the rails
            // show in it. The fetches run concurrently and a failed one becomes null.
            val rails = media.flatMap { mediaType -> TmdbEntityRailType.entries.map { mediaType to it } }
                .map { (mediaType, railType) ->
                    async {
                        runCatching { tmdbMetadataService.fetchEntityRailPage(kind, id, mediaType, railType, page = 1, language = language) }.getOrNull()
                    }
                }.awaitAll()
            // An error only when every fetch failed. Otherwise failed and empty rails are dropped,
            // e.g. 3 of 8 failing and 1 empty leaves 4 rails; all empty gives Success with none.
            _uiState.value = if (rails.all { it == null }) {
                TmdbEntityBrowseUiState.Error(context.getString(R.string.tmdb_entity_error_load_named, title))
            } else {
                TmdbEntityBrowseUiState.Success(TmdbEntityBrowseData(title, rails.filterNotNull().filter { it.items.isNotEmpty() }))
            }
        }
    }

    /** The next page of [rail], added to its titles (each title once); nothing while one loads or none is left. */
    fun loadMore(rail: TmdbEntityRail) {
        val kind = kind ?: return
        val id = entityId ?: return
        // Read from the current state, not the argument, since the screen's copy can be older.
        val current = railOf(rail) ?: return
        if (!current.hasMore || current.isLoading) return
        // Marked loading synchronously before the launch, so a second call during the fetch stops
        // at the check above.
        updateRail(rail) { it.copy(isLoading = true) }
        viewModelScope.launch {
            val language = tmdbSettingsDataStore.settings.first().language
            val page = runCatching {
                // The page number follows the state's currentPage, e.g. 1 after load asks for 2.
                tmdbMetadataService.fetchEntityRailPage(kind, id, rail.mediaType, rail.railType, current.currentPage + 1, language)
            }.getOrNull()
            // Applied to the rail as it stands when the page arrives. A failed fetch only clears
            // the flag and leaves hasMore, so a later call retries the same page.
            updateRail(rail) { loaded ->
                if (page == null) {
                    loaded.copy(isLoading = false)
                } else {
                    // Only titles not already in the rail are appended, e.g. 20 known and a page
                    // of 20 with 3 repeats adds 17. hasMore turns false when nothing new came,
                    // even if the service reports more, so a page of repeats ends paging.
                    val known = loaded.items.mapTo(HashSet()) { it.id }
                    val added = page.items.filterNot { it.id in known }
                    loaded.copy(items = loaded.items + added, currentPage = page.currentPage, hasMore = page.hasMore && added.isNotEmpty(), isLoading = false)
                }
            }
        }
    }

    /** The poster options of a title. */
    fun showOptions(item: MetaPreview) = posterOptions.show(item, "")

    /**
     * Null when the state is not Success or the rail was dropped for failing or being empty.
     */
    private fun railOf(rail: TmdbEntityRail): TmdbEntityRail? =
        (_uiState.value as? TmdbEntityBrowseUiState.Success)?.data?.rails
            ?.firstOrNull { it.mediaType == rail.mediaType && it.railType == rail.railType }

    /**
     * Does nothing unless the state is Success, so a page that lands while a reload shows Loading
     * or Error is discarded. update applies the change atomically to the latest state; rails are
     * matched by media and rail type, not by identity.
     */
    private fun updateRail(rail: TmdbEntityRail, change: (TmdbEntityRail) -> TmdbEntityRail) {
        _uiState.update { state ->
            if (state !is TmdbEntityBrowseUiState.Success) return@update state
            state.copy(data = state.data.copy(rails = state.data.rails.map {
                if (it.mediaType == rail.mediaType && it.railType == rail.railType) change(it) else it
            }))
        }
    }
}
