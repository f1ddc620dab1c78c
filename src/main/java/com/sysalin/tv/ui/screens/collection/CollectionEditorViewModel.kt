package com.sysalin.tv.ui.screens.collection

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sysalin.tv.R
import com.sysalin.tv.core.sync.CollectionSyncService
import com.sysalin.tv.core.tmdb.TmdbCollectionSourceResolver
import com.sysalin.tv.core.trakt.TraktPublicListSourceResolver
import com.sysalin.tv.data.local.CollectionsDataStore
import com.sysalin.tv.data.remote.api.TmdbCollectionSearchResult
import com.sysalin.tv.data.remote.api.TmdbCompanySearchResult
import com.sysalin.tv.domain.model.Addon
import com.sysalin.tv.domain.model.AddonCatalogCollectionSource
import com.sysalin.tv.domain.model.Collection
import com.sysalin.tv.domain.model.CollectionFolder
import com.sysalin.tv.domain.model.CollectionSource
import com.sysalin.tv.domain.model.TmdbCollectionMediaType
import com.sysalin.tv.domain.model.TmdbCollectionSource
import com.sysalin.tv.domain.model.TmdbCollectionSourceType
import com.sysalin.tv.domain.model.TraktCollectionSource
import com.sysalin.tv.domain.model.enabledAddons
import com.sysalin.tv.domain.repository.AddonRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** An enabled add-on's catalog a folder can take as a source; [genreOptions] are its genres. */
data class AvailableCatalog(
    val addonId: String,
    val addonName: String,
    val type: String,
    val catalogId: String,
    val catalogName: String,
    val genreRequired: Boolean,
    val genreOptions: List<String>,
)

/** The names of an installed add-on's catalog, to label a source by. */
data class AddonCatalogInfo(
    val addonName: String,
    val catalogName: String,
)

/**
 * The collection being edited: its name and folders, the folder open for editing, and the
 * catalogs a source can come from ([addonCatalogInfoByKey] holds every installed catalog by
 * "addonId|type|catalogId", to name sources of catalogs that cannot be picked any more).
 */
data class CollectionEditorUiState(
    val isLoading: Boolean = true,
    val collectionId: String = "",
    val name: String = "",
    val folders: List<CollectionFolder> = emptyList(),
    val editingFolderId: String? = null,
    val availableCatalogs: List<AvailableCatalog> = emptyList(),
    val addonCatalogInfoByKey: Map<String, AddonCatalogInfo> = emptyMap(),
    val showCatalogPicker: Boolean = false,
    val genrePickerSourceIndex: Int? = null,
    val isSaved: Boolean = false,
    val tmdbBuilderMode: TmdbBuilderMode = TmdbBuilderMode.PRESETS,
    val tmdbSortBy: String = TmdbCollectionSource.DEFAULT_SORT_BY,
    val tmdbFilters: Map<String, String> = emptyMap(),
    val tmdbIncludeMovies: Boolean = true,
    val tmdbIncludeSeries: Boolean = true,
    val editingTmdbSourceIndex: Int? = null,
    val editingTraktSourceIndex: Int? = null,
    val showTmdbBuilder: Boolean = false,
    val tmdbCompanyResults: List<TmdbCompanySearchResult> = emptyList(),
    val tmdbCollectionResults: List<TmdbCollectionSearchResult> = emptyList(),
    val tmdbError: String? = null,
    val traktPicker: TraktPickerState? = null,
) {
    val editingFolder: CollectionFolder? get() = folders.firstOrNull { it.id == editingFolderId }

    /** A collection needs a name to be saved. */
    val canSave: Boolean get() = name.isNotBlank()

    /** The TMDB builder adds a movie and a series source at once (each titled with its media). */
    val tmdbMediaBoth: Boolean get() = tmdbIncludeMovies && tmdbIncludeSeries
}

/** The media the TMDB builder adds sources for, movies first; empty when none is picked. */
internal fun tmdbSelectedMediaTypes(uiState: CollectionEditorUiState): List<TmdbCollectionMediaType> = listOfNotNull(
    TmdbCollectionMediaType.MOVIE.takeIf { uiState.tmdbIncludeMovies },
    TmdbCollectionMediaType.TV.takeIf { uiState.tmdbIncludeSeries }
)

/** A TMDB source's title: "[title] ([moviesLabel])" or "([seriesLabel])" when both media are added, else [title]. */
internal fun tmdbTitleForMedia(
    title: String,
    mediaType: TmdbCollectionMediaType,
    both: Boolean,
    moviesLabel: String,
    seriesLabel: String
): String = if (!both) title else when (mediaType) {
    TmdbCollectionMediaType.MOVIE -> "$title ($moviesLabel)"
    TmdbCollectionMediaType.TV -> "$title ($seriesLabel)"
}

/** The builder mode that makes a source of [type] (companies are the production mode). */
internal fun tmdbBuilderModeOf(type: TmdbCollectionSourceType): TmdbBuilderMode = when (type) {
    TmdbCollectionSourceType.LIST -> TmdbBuilderMode.LIST
    TmdbCollectionSourceType.COLLECTION -> TmdbBuilderMode.COLLECTION
    TmdbCollectionSourceType.COMPANY -> TmdbBuilderMode.PRODUCTION
    TmdbCollectionSourceType.NETWORK -> TmdbBuilderMode.NETWORK
    TmdbCollectionSourceType.PERSON -> TmdbBuilderMode.PERSON
    TmdbCollectionSourceType.DIRECTOR -> TmdbBuilderMode.DIRECTOR
    TmdbCollectionSourceType.DISCOVER -> TmdbBuilderMode.DISCOVER
}

/** The key of a source, unique within a folder's sources of one kind. */
internal fun collectionSourceKey(source: CollectionSource): String = when (source) {
    is AddonCatalogCollectionSource -> "addon|${source.addonId}|${source.type}|${source.catalogId}|${source.genre.orEmpty()}"
    is TmdbCollectionSource -> "tmdb|${source.sourceType}|${source.tmdbId}|${source.mediaType}|${source.title}"
    is TraktCollectionSource -> "trakt|${source.username}|${source.listSlug}"
}

/** The catalogs of [addons] a folder can browse: those that need nothing beyond a genre. */
internal fun availableCatalogsOf(addons: List<Addon>): List<AvailableCatalog> =
    addons.enabledAddons().flatMap { addon ->
        addon.catalogs
            .filter { catalog -> catalog.extraRequired.all { it == "genre" } }
            .map { catalog ->
                AvailableCatalog(
                    addonId = addon.id,
                    addonName = addon.displayName,
                    type = catalog.apiType,
                    catalogId = catalog.id,
                    catalogName = catalog.name,
                    genreRequired = "genre" in catalog.extraRequired,
                    genreOptions = catalog.genres
                )
            }
    }

/**
 * Edits one collection (the route's "collectionId"; an unknown id starts a new one): its name,
 * its folders and their order, and each folder's add-on catalog sources with their genres.
 * Nothing is stored until [save].
 */
@HiltViewModel
class CollectionEditorViewModel @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val savedStateHandle: SavedStateHandle,
    private val collectionsDataStore: CollectionsDataStore,
    private val addonRepository: AddonRepository,
    private val tmdbCollectionSourceResolver: TmdbCollectionSourceResolver,
    private val traktPublicListSourceResolver: TraktPublicListSourceResolver,
    private val collectionSyncService: CollectionSyncService,
) : ViewModel() {
    private val _uiState = MutableStateFlow(CollectionEditorUiState())
    val uiState: StateFlow<CollectionEditorUiState> = _uiState.asStateFlow()

    init {
        val collectionId = savedStateHandle.get<String>("collectionId").orEmpty()
        viewModelScope.launch {
            val existing = collectionsDataStore.getCollection(collectionId)
            _uiState.update {
                it.copy(
                    isLoading = false,
                    collectionId = collectionId,
                    name = existing?.name ?: appContext.getString(R.string.collections_new),
                    folders = existing?.folders.orEmpty()
                )
            }
        }
        viewModelScope.launch {
            addonRepository.getInstalledAddons().collect { addons ->
                val info = addons.flatMap { addon ->
                    addon.catalogs.map { catalog ->
                        "${addon.id}|${catalog.apiType}|${catalog.id}" to AddonCatalogInfo(addon.displayName, catalog.name)
                    }
                }.toMap()
                _uiState.update { it.copy(availableCatalogs = availableCatalogsOf(addons), addonCatalogInfoByKey = info) }
            }
        }
    }

    fun setName(name: String) {
        _uiState.update { it.copy(name = name) }
    }

    /** A new folder, after the others, opened for editing. */
    fun addFolder() {
        _uiState.update { state ->
            val folder = CollectionFolder(
                id = UUID.randomUUID().toString(),
                title = appContext.getString(R.string.collections_folder_default, state.folders.size + 1)
            )
            state.copy(folders = state.folders + folder, editingFolderId = folder.id)
        }
    }

    /** Opens the folder [folderId] for editing. */
    fun editFolder(folderId: String) {
        _uiState.update { it.copy(editingFolderId = folderId, showCatalogPicker = false, genrePickerSourceIndex = null) }
    }

    fun closeFolderEditor() {
        _uiState.update { it.copy(editingFolderId = null, showCatalogPicker = false, genrePickerSourceIndex = null) }
    }

    fun deleteFolder(folderId: String) {
        _uiState.update { state ->
            state.copy(
                folders = state.folders.filterNot { it.id == folderId },
                editingFolderId = state.editingFolderId?.takeIf { it != folderId }
            )
        }
    }

    fun moveFolderUp(index: Int) = updateFolders { it.moved(index, index - 1) }

    fun moveFolderDown(index: Int) = updateFolders { it.moved(index, index + 1) }

    fun setFolderTitle(title: String) = updateEditingFolder { it.copy(title = title) }

    fun showCatalogPicker(show: Boolean) {
        _uiState.update { it.copy(showCatalogPicker = show) }
    }

    /** Adds [catalog] to the open folder; a catalog that requires a genre starts on its first. */
    fun addCatalogSource(catalog: AvailableCatalog) {
        val source = AddonCatalogCollectionSource(
            addonId = catalog.addonId,
            type = catalog.type,
            catalogId = catalog.catalogId,
            genre = if (catalog.genreRequired) catalog.genreOptions.firstOrNull() else null
        )
        updateEditingFolder { folder ->
            if (folder.sources.any { collectionSourceKey(it) == collectionSourceKey(source) }) folder
            else folder.copy(sources = folder.sources + source)
        }
        _uiState.update { it.copy(showCatalogPicker = false) }
    }

    fun moveCatalogSourceUp(index: Int) = updateEditingFolder { it.copy(sources = it.sources.moved(index, index - 1)) }

    fun moveCatalogSourceDown(index: Int) = updateEditingFolder { it.copy(sources = it.sources.moved(index, index + 1)) }

    fun removeCatalogSource(index: Int) = updateEditingFolder { folder ->
        folder.copy(sources = folder.sources.filterIndexed { i, _ -> i != index })
    }

    /** Opens the genre choice for the open folder's source at [index]. */
    fun showGenrePicker(index: Int) {
        _uiState.update { it.copy(genrePickerSourceIndex = index) }
    }

    fun dismissGenrePicker() {
        _uiState.update { it.copy(genrePickerSourceIndex = null) }
    }

    /** Sets the picked source's genre; null means all genres. */
    fun selectGenre(genre: String?) {
        val index = _uiState.value.genrePickerSourceIndex ?: return
        updateEditingFolder { folder ->
            folder.copy(sources = folder.sources.mapIndexed { i, source ->
                if (i == index && source is AddonCatalogCollectionSource) source.copy(genre = genre) else source
            })
        }
        dismissGenrePicker()
    }

    /**
     * Opens the TMDB builder on the open folder's TMDB source at [index], with its mode, media,
     * sort and filters; another kind of source leaves the state as it is.
     */
    fun editTmdbSource(index: Int) {
        _uiState.update { state ->
            val source = state.editingFolder?.sources?.getOrNull(index) as? TmdbCollectionSource ?: return@update state
            state.copy(
                editingTmdbSourceIndex = index,
                editingTraktSourceIndex = null,
                showCatalogPicker = false,
                showTmdbBuilder = true,
                tmdbBuilderMode = tmdbBuilderModeOf(source.sourceType),
                tmdbSortBy = source.sortBy,
                tmdbFilters = source.filters,
                tmdbIncludeMovies = source.mediaType == TmdbCollectionMediaType.MOVIE,
                tmdbIncludeSeries = source.mediaType == TmdbCollectionMediaType.TV
            )
        }
    }

    /** Opens or closes the TMDB builder of the open folder (closing it ends an edit). */
    fun showTmdbBuilder(show: Boolean) {
        _uiState.update {
            it.copy(showTmdbBuilder = show, showCatalogPicker = false, editingTmdbSourceIndex = it.editingTmdbSourceIndex.takeIf { show }, tmdbError = null)
        }
    }

    fun setTmdbBuilderMode(mode: TmdbBuilderMode) {
        _uiState.update { it.copy(tmdbBuilderMode = mode, tmdbCompanyResults = emptyList(), tmdbCollectionResults = emptyList(), tmdbError = null) }
    }

    /** Picks movies, series or both for the sources the builder adds; one of them stays picked. */
    fun setTmdbMedia(includeMovies: Boolean, includeSeries: Boolean) {
        if (!includeMovies && !includeSeries) return
        _uiState.update { it.copy(tmdbIncludeMovies = includeMovies, tmdbIncludeSeries = includeSeries) }
    }

    /** Searches TMDB's companies (production mode) or collections (collection mode) named like [query]. */
    fun searchTmdb(query: String) {
        val mode = _uiState.value.tmdbBuilderMode
        viewModelScope.launch {
            runCatching {
                when (mode) {
                    TmdbBuilderMode.PRODUCTION -> _uiState.update { it.copy(tmdbCompanyResults = tmdbCollectionSourceResolver.searchCompanies(query.trim())) }
                    TmdbBuilderMode.COLLECTION -> _uiState.update { it.copy(tmdbCollectionResults = tmdbCollectionSourceResolver.searchCollections(query.trim())) }
                    else -> Unit
                }
            }.onFailure { error -> _uiState.update { it.copy(tmdbError = error.message ?: appContext.getString(R.string.tmdb_error_load_source)) } }
        }
    }

    /**
     * Adds the TMDB entity [tmdbId] of the builder's mode (a list, network, person or director)
     * under the name TMDB gives it, for each picked media (a network's shows only).
     */
    fun addTmdbSourceById(tmdbId: Int, moviesLabel: String, seriesLabel: String) {
        val state = _uiState.value
        val type = when (state.tmdbBuilderMode) {
            TmdbBuilderMode.LIST -> TmdbCollectionSourceType.LIST
            TmdbBuilderMode.NETWORK -> TmdbCollectionSourceType.NETWORK
            TmdbBuilderMode.PERSON -> TmdbCollectionSourceType.PERSON
            TmdbBuilderMode.DIRECTOR -> TmdbCollectionSourceType.DIRECTOR
            else -> return
        }
        viewModelScope.launch {
            runCatching {
                when (type) {
                    TmdbCollectionSourceType.LIST -> tmdbCollectionSourceResolver.listImportMetadata(tmdbId)
                    TmdbCollectionSourceType.NETWORK -> tmdbCollectionSourceResolver.networkImportMetadata(tmdbId)
                    else -> tmdbCollectionSourceResolver.personImportMetadata(tmdbId)
                }
            }.onSuccess { metadata ->
                val media = if (type == TmdbCollectionSourceType.NETWORK) listOf(TmdbCollectionMediaType.TV) else tmdbSelectedMediaTypes(state)
                addTmdbSources(media.map { mediaType ->
                    TmdbCollectionSource(
                        sourceType = type,
                        title = tmdbTitleForMedia(metadata.title, mediaType, media.size > 1, moviesLabel, seriesLabel),
                        tmdbId = tmdbId,
                        mediaType = mediaType,
                        sortBy = state.tmdbSortBy,
                        filters = state.tmdbFilters
                    )
                })
            }.onFailure { error -> _uiState.update { it.copy(tmdbError = error.message ?: appContext.getString(R.string.tmdb_error_load_source)) } }
        }
    }

    /**
     * Adds [sources] to the open folder (those it already has are skipped); while a TMDB source is
     * edited, they take its place. The builder closes.
     */
    fun addTmdbSources(sources: List<TmdbCollectionSource>) {
        if (sources.isEmpty()) return
        val editingIndex = _uiState.value.editingTmdbSourceIndex
        updateEditingFolder { folder ->
            val kept = if (editingIndex != null) folder.sources.filterIndexed { i, _ -> i != editingIndex } else folder.sources
            val added = sources.filter { source -> kept.none { collectionSourceKey(it) == collectionSourceKey(source) } }
            val at = editingIndex?.coerceAtMost(kept.size) ?: kept.size
            folder.copy(sources = kept.take(at) + added + kept.drop(at))
        }
        _uiState.update { it.copy(showTmdbBuilder = false, editingTmdbSourceIndex = null, tmdbCompanyResults = emptyList(), tmdbCollectionResults = emptyList()) }
    }

    /** Opens the Trakt list picker to replace the open folder's Trakt source at [index]. */
    fun editTraktSource(index: Int) {
        if (_uiState.value.editingFolder?.sources?.getOrNull(index) !is TraktCollectionSource) return
        _uiState.update { it.copy(editingTraktSourceIndex = index, editingTmdbSourceIndex = null, showCatalogPicker = false, showTmdbBuilder = false) }
        openTraktPicker()
    }

    /** Opens the Trakt list picker to add a list to the open folder. */
    fun addTraktSource() {
        _uiState.update { it.copy(editingTraktSourceIndex = null, editingTmdbSourceIndex = null, showCatalogPicker = false, showTmdbBuilder = false) }
        openTraktPicker()
    }

    fun closeTraktPicker() {
        _uiState.update { it.copy(traktPicker = null, editingTraktSourceIndex = null) }
    }

    /** Searches Trakt's public lists for [query]; a blank query clears the results. */
    fun searchTraktLists(query: String) {
        if (query.isBlank()) return updateTraktPicker { it.copy(query = query, searchResults = emptyList()) }
        updateTraktPicker { it.copy(query = query, isLoading = true, error = null) }
        viewModelScope.launch {
            val result = runCatching { traktPublicListSourceResolver.searchLists(query.trim()) }
            updateTraktPicker { it.copy(isLoading = false, searchResults = result.getOrDefault(emptyList()), error = result.exceptionOrNull()?.message) }
        }
    }

    /** Adds [source] to the open folder, or puts it in place of the Trakt source being edited. */
    fun pickTraktList(source: TraktCollectionSource) {
        val index = _uiState.value.editingTraktSourceIndex
        updateEditingFolder { folder ->
            when {
                index != null -> folder.copy(sources = folder.sources.mapIndexed { i, it -> if (i == index) source else it })
                folder.sources.any { collectionSourceKey(it) == collectionSourceKey(source) } -> folder
                else -> folder.copy(sources = folder.sources + source)
            }
        }
        closeTraktPicker()
    }

    /** Shows the picker with Trakt's trending and popular lists. */
    private fun openTraktPicker() {
        _uiState.update { it.copy(traktPicker = TraktPickerState(isLoading = true)) }
        viewModelScope.launch {
            val result = runCatching {
                traktPublicListSourceResolver.publicLists("trending") to traktPublicListSourceResolver.publicLists("popular")
            }
            updateTraktPicker { picker ->
                val (trending, popular) = result.getOrDefault(emptyList<TraktCollectionSource>() to emptyList())
                picker.copy(isLoading = false, trending = trending, popular = popular, error = result.exceptionOrNull()?.message)
            }
        }
    }

    private fun updateTraktPicker(change: (TraktPickerState) -> TraktPickerState) {
        _uiState.update { state -> state.traktPicker?.let { state.copy(traktPicker = change(it)) } ?: state }
    }

    /** Stores the collection (in place of the one with its id, or as a new last one). */
    fun save() {
        val state = _uiState.value
        if (!state.canSave || state.isLoading) return
        viewModelScope.launch {
            val collection = Collection(id = state.collectionId, name = state.name.trim(), folders = state.folders)
            collectionsDataStore.upsertCollection(collection)
            _uiState.update { it.copy(isSaved = true) }
        }
    }

    private fun updateFolders(change: (List<CollectionFolder>) -> List<CollectionFolder>) {
        _uiState.update { it.copy(folders = change(it.folders)) }
    }

    private fun updateEditingFolder(change: (CollectionFolder) -> CollectionFolder) {
        _uiState.update { state ->
            val id = state.editingFolderId ?: return@update state
            state.copy(folders = state.folders.map { if (it.id == id) change(it) else it })
        }
    }
}

/** The list with the element at [from] moved to [to]; unchanged when either is out of range. */
internal fun <T> List<T>.moved(from: Int, to: Int): List<T> {
    if (from !in indices || to !in indices) return this
    return toMutableList().apply { add(to, removeAt(from)) }
}
