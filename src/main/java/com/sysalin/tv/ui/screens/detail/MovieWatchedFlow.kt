/*
 * Looks up whether the content id, with an optional IMDb id, is watched.
 */
package com.sysalin.tv.ui.screens.detail

import kotlinx.coroutines.flow.Flow

internal fun MetaDetailsViewModel.movieWatchedFlow(
    cid: String,
    id: String?
): Flow<Boolean> = watchProgressRepository.isWatched(
    cid,
    id
)
