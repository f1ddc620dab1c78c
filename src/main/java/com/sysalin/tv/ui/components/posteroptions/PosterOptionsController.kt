package com.sysalin.tv.ui.components.posteroptions

import android.content.Context
import android.widget.Toast
import com.sysalin.tv.R
import com.sysalin.tv.core.network.NetworkResult
import com.sysalin.tv.core.tmdb.TmdbService
import com.sysalin.tv.data.local.WatchedSeriesStateHolder
import com.sysalin.tv.domain.model.ContentType
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.SavedLibraryItem
import com.sysalin.tv.domain.model.WatchProgress
import com.sysalin.tv.domain.repository.LibraryRepository
import com.sysalin.tv.domain.repository.MetaRepository
import com.sysalin.tv.domain.repository.WatchProgressRepository
import com.sysalin.tv.ui.screens.detail.completedEpisodeProgress
import com.sysalin.tv.ui.screens.detail.regularEpisodes
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import javax.inject.Inject
import javax.inject.Singleton

/** The poster whose options are open: the title, whether it is in the library and watched. */
data class PosterOptionsState(
    val item: MetaPreview,
    val addonBaseUrl: String,
    val isInLibrary: Boolean = false,
    val isWatched: Boolean = false,
) {
    /** Movies and series take a watched mark from here (a series on every episode). */
    val canMarkWatched: Boolean get() = item.type == ContentType.MOVIE || item.type == ContentType.SERIES
}

/**
 * The long-press options of a poster, for whichever screen shows it. Screens call [show]; the
 * app's one options dialog ([PosterOptionsHost]) reads [state] and acts through [toggleLibrary],
 * [markWatched] and [dismiss].
 */
@Singleton
class PosterOptionsController @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val libraryRepository: LibraryRepository,
    private val watchProgressRepository: WatchProgressRepository,
    private val metaRepository: MetaRepository,
    private val watchedSeriesStateHolder: WatchedSeriesStateHolder,
    private val tmdbService: TmdbService,
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private val _state = MutableStateFlow<PosterOptionsState?>(null)
    val state: StateFlow<PosterOptionsState?> = _state.asStateFlow()
    private var observeJob: Job? = null

    /** Opens the options of [item], shown in a catalog of the add-on at [addonBaseUrl]. */
    fun show(item: MetaPreview, addonBaseUrl: String) {
        val shown = PosterOptionsState(item = item, addonBaseUrl = addonBaseUrl)
        _state.value = shown
        observeJob?.cancel()
        observeJob = scope.launch {
            val watched = when {
                item.type == ContentType.SERIES -> watchedSeriesStateHolder.watchedSeriesIds.map { item.id in it }
                shown.canMarkWatched -> watchProgressRepository.isWatched(item.id)
                else -> flowOf(false)
            }
            combine(libraryRepository.isInLibrary(item.id, item.apiType), watched) { inLibrary, isWatched ->
                inLibrary to isWatched
            }.collect { (inLibrary, isWatched) ->
                _state.update { current ->
                    if (current?.item?.id == item.id) current.copy(isInLibrary = inLibrary, isWatched = isWatched) else current
                }
            }
        }
    }

    fun dismiss() {
        observeJob?.cancel()
        observeJob = null
        _state.value = null
    }

    /** Adds the shown title to the library, or removes it when it is there. */
    fun toggleLibrary() {
        val current = _state.value ?: return
        scope.launch {
            val item = current.item
            if (current.isInLibrary) {
                libraryRepository.removeFromLibrary(item.id, item.apiType)
            } else {
                libraryRepository.addToLibrary(
                    SavedLibraryItem(
                        id = item.id,
                        type = item.apiType,
                        name = item.name,
                        poster = item.poster,
                        posterShape = item.posterShape,
                        background = item.background,
                        logo = item.logo,
                        description = item.description,
                        releaseInfo = item.releaseInfo,
                        imdbRating = item.imdbRating,
                        genres = item.genres,
                        addonBaseUrl = current.addonBaseUrl.ifBlank { null }
                    )
                )
            }
        }
    }

    /** Marks the shown movie watched to the end, or every episode of the shown series. */
    fun markWatched() {
        val current = _state.value ?: return
        if (!current.canMarkWatched || current.isWatched) return
        val item = current.item
        scope.launch {
            if (item.type == ContentType.SERIES) return@launch markSeriesWatched(current)
            watchProgressRepository.markAsCompletedBatch(
                listOf(
                    WatchProgress(
                        contentId = item.id,
                        contentType = item.apiType,
                        videoId = item.id,
                        position = 1L,
                        duration = 1L,
                        lastWatched = System.currentTimeMillis(),
                        name = item.name,
                        poster = item.poster,
                        backdrop = item.background,
                        logo = item.logo,
                        addonBaseUrl = current.addonBaseUrl.ifBlank { null }
                    )
                )
            )
        }
    }

    /**
     * Marks every numbered episode of the series in its meta watched (a TMDB title, "tmdb:…", found
     * as the add-ons know it, by its IMDb id) and the series watched; a toast tells the outcome.
     */
    private suspend fun markSeriesWatched(current: PosterOptionsState) {
        val item = current.item
        val addonBaseUrl = current.addonBaseUrl.ifBlank { null }
        val message = runCatching {
            val imdbId = tmdbService.imdbIdOfTmdbTitle(item.id, item.apiType)
            val result = metaRepository.getMetaFromAllAddons(item.apiType, imdbId ?: item.id, addonBaseUrl).first { it !is NetworkResult.Loading }
            val meta = checkNotNull((result as? NetworkResult.Success)?.data)
            val episodes = regularEpisodes(meta)
            check(episodes.isNotEmpty())
            watchProgressRepository.markAsCompletedBatch(episodes.map { completedEpisodeProgress(meta, it, meta.id, addonBaseUrl) })
            // The poster's own id too, where it differs (a TMDB id), so its mark shows where it was pressed.
            listOf(item.id, meta.id).distinct().forEach { watchedSeriesStateHolder.setSeriesWatched(it, true) }
            appContext.getString(R.string.detail_marked_episodes_watched, episodes.size)
        }.getOrElse {
            if (it is CancellationException) throw it
            appContext.getString(R.string.detail_error_update_episode_watched_failed)
        }
        Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show()
    }
}
