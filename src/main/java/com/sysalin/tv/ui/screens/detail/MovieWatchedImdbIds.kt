package com.sysalin.tv.ui.screens.detail

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

// The meta's IMDb id when it is set and differs from the content id, otherwise null.
internal fun MetaDetailsViewModel.movieWatchedImdbIds(
    cid: String
): Flow<String?> = _uiState.map { state ->
    state.meta?.imdbId?.takeUnless {
        // A blank id, or one equal to cid, becomes null.
        it == cid || it.isBlank()
    }
}
