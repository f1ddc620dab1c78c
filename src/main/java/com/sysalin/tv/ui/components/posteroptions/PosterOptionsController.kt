package com.sysalin.tv.ui.components.posteroptions

import android.content.Context
import com.sysalin.tv.core.tmdb.TmdbService
import com.sysalin.tv.data.local.WatchedSeriesStateHolder
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.SavedLibraryItem
import com.sysalin.tv.domain.model.WatchProgress
import com.sysalin.tv.domain.repository.LibraryRepository
import com.sysalin.tv.domain.repository.MetaRepository
import com.sysalin.tv.domain.repository.WatchProgressRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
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
    /** Watched marks from here are kept for movies only; series are marked by episode. */
    val canMarkWatched: Boolean get() = item.apiType.equals("movie", ignoreCase = true)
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
            val watched = if (shown.canMarkWatched) watchProgressRepository.isWatched(item.id) else flowOf(false)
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

    /** Marks the shown movie watched to the end. */
    fun markWatched() {
        val current = _state.value ?: return
        if (!current.canMarkWatched || current.isWatched) return
        val item = current.item
        scope.launch {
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
}
