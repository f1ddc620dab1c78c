/*
 * Loads one person for the cast page and keeps the state the screen reads. load takes the id from
 * the saved navigation arguments, then fetches the details and then the credits in the TMDB
 * language, read once from settings. It turns both into a PersonDetail whose filmography is
 * deduplicated, sorted newest first and split into movies and series. The watched sets and the
 * poster card style are shared eagerly from their stores, so they hold values before the screen
 * starts collecting.
 */
package com.sysalin.tv.ui.screens.cast

import android.content.Context
import androidx.compose.ui.unit.dp
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sysalin.tv.R
import com.sysalin.tv.core.tmdb.TmdbMetadataService
import com.sysalin.tv.core.tmdb.fetchPersonCredits
import com.sysalin.tv.core.tmdb.fetchPersonDetails
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.data.local.TmdbSettingsDataStore
import com.sysalin.tv.data.local.WatchedSeriesStateHolder
import com.sysalin.tv.data.remote.api.TmdbPersonCreditsResponse
import com.sysalin.tv.data.remote.api.TmdbPersonResponse
import com.sysalin.tv.domain.model.ContentType
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.PersonDetail
import com.sysalin.tv.domain.repository.WatchProgressRepository
import com.sysalin.tv.ui.components.PosterCardStyle
import com.sysalin.tv.ui.components.posteroptions.PosterOptionsController
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * A person's page (the route's "personId", a TMDB id): their details and the movies and shows
 * they were in or made, from TMDB in the profile's TMDB language.
 */
@HiltViewModel
class CastDetailViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val tmdbMetadataService: TmdbMetadataService,
    private val tmdbSettingsDataStore: TmdbSettingsDataStore,
    private val watchProgressRepository: WatchProgressRepository,
    private val watchedSeriesStateHolder: WatchedSeriesStateHolder,
    private val layoutPreferenceDataStore: LayoutPreferenceDataStore,
    private val posterOptions: PosterOptionsController,
    private val savedStateHandle: SavedStateHandle,
) : ViewModel() {
    /**
     * Starts as Loading so the spinner shows before init's load has finished.
     */
    private val _uiState = MutableStateFlow<CastDetailUiState>(CastDetailUiState.Loading)
    val uiState: StateFlow<CastDetailUiState> = _uiState.asStateFlow()

    /** The titles watched to the end, by the id they were watched under. */
    val watchedIds: StateFlow<Set<String>> = watchProgressRepository.allProgress
        .map { all -> all.filter { it.isCompleted() }.mapTo(HashSet()) { it.contentId } }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptySet())

    /** The series the profile has watched to the end, by content id. */
    val watchedSeriesIds: StateFlow<Set<String>> =
        watchedSeriesStateHolder.watchedSeriesIds.stateIn(viewModelScope, SharingStarted.Eagerly, emptySet())

    /** The filmography's cards as the layout settings size them (the height is one and a half times the width). */
    val posterCardStyle: StateFlow<PosterCardStyle> =
        combine(layoutPreferenceDataStore.posterCardWidthDp, layoutPreferenceDataStore.posterCardCornerRadiusDp) { width, cornerRadius ->
            PosterCardStyle(width = width.dp, height = (width * 3 / 2).dp, cornerRadius = cornerRadius.dp)
        }.stateIn(viewModelScope, SharingStarted.Eagerly, PosterCardStyle.Default)

    /**
     * The first load runs at construction, so the page starts fetching as soon as the view model
     * exists.
     */
    init {
        load()
    }

    /** Loads the person again, after an error. */
    fun load() {
        // A missing or non-numeric id, such as "abc", gives null here and ends in an error state
        // without any request.
        val personId = savedStateHandle.get<String>("personId")?.toIntOrNull()
        if (personId == null) {
            _uiState.value = CastDetailUiState.Error(context.getString(R.string.tmdb_error_missing_person_id))
            return
        }
        // Reset to Loading so a retry after an error shows the spinner again.
        _uiState.value = CastDetailUiState.Loading
        viewModelScope.launch {
            // The language is read once per load, so changing it later does not reload this page.
            val language = tmdbSettingsDataStore.settings.first().language
            // Any failure of the details request becomes null. Credits are fetched only after the
            // details succeed, one request after the other.
            val person = runCatching { fetchPersonDetails(tmdbMetadataService, personId, language) }.getOrNull()
            val credits = person?.let { runCatching { fetchPersonCredits(tmdbMetadataService, personId, language) }.getOrNull() }
            // Checked in this order, so a failed details request reports the person as not found
            // even though credits were never requested.
            _uiState.value = when {
                person == null -> CastDetailUiState.Error(context.getString(R.string.tmdb_error_person_not_found))
                credits == null -> CastDetailUiState.Error(context.getString(R.string.tmdb_error_person_credits_not_found))
                else -> CastDetailUiState.Success(personDetailOf(person, credits))
            }
        }
    }

    /** The poster options of a filmography title. */
    fun showOptions(item: MetaPreview) = posterOptions.show(item, "")

    /**
     * Repeats are keyed by media type and id. A title listed in cast as "movie:550" and in crew as
     * "movie:550" stays once, while "tv:550" counts as a different title. Dates are compared as
     * strings, which orders ISO dates newest first; titles with neither date sort as "" and so
     * come last. previewOf may return null, and those titles are dropped.
     */
    private fun personDetailOf(person: TmdbPersonResponse, credits: TmdbPersonCreditsResponse): PersonDetail {
        // Each title once (a role in front of and behind the camera counts once), newest first.
        val titles = (credits.cast.orEmpty() + credits.crew.orEmpty())
            .distinctBy { "${it.mediaType}:${it.id}" }
            .sortedByDescending { it.releaseDate ?: it.firstAirDate ?: "" }
            .mapNotNull { tmdbMetadataService.previewOf(it, tmdbType = "movie") }
        // Titles of any type other than movie or series fall into neither list. A null name falls
        // back to the generic unknown label, and the photo URL is built at the "h632" size.
        return PersonDetail(
            tmdbId = person.id,
            name = person.name ?: context.getString(R.string.tmdb_unknown_entity),
            biography = person.biography?.takeIf { it.isNotBlank() },
            birthday = person.birthday,
            deathday = person.deathday,
            placeOfBirth = person.placeOfBirth,
            profilePhoto = tmdbMetadataService.buildImageUrl(person.profilePath, "h632"),
            knownFor = person.knownForDepartment,
            movieCredits = titles.filter { it.type == ContentType.MOVIE },
            tvCredits = titles.filter { it.type == ContentType.SERIES }
        )
    }
}
