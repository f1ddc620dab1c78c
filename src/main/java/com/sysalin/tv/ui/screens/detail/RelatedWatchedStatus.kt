package com.sysalin.tv.ui.screens.detail

import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update

private fun relatedWatchedStatus(
    movieIds: Set<String>,
    seriesIds: Set<String>
): Map<String, Boolean> = buildMap {
    // Type suffix keeps an id in both sets as two entries.
    for (id in movieIds) put("$id|movie", true)
    for (id in seriesIds) put("$id|series", true)
}

/** The watched marks of the related titles ("id|type"), as the profile's watched movies and series change. */
internal suspend fun MetaDetailsViewModel.observeRelatedWatched() {
    combine(watchProgressRepository.watchedMovieIds, watchedSeriesStateHolder.watchedSeriesIds, ::relatedWatchedStatus)
        .collect { marks -> _uiState.update { it.copy(relatedWatched = marks) } }
}
