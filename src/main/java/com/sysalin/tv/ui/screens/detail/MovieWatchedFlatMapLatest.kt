/*
 * Streams the watched flag for a title and re-queries it whenever the meta's IMDb id changes.
 */
package com.sysalin.tv.ui.screens.detail

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest

internal suspend fun MetaDetailsViewModel.collectMovieWatched(
    collector: FlowCollector<Boolean?>,
    cid: String
) {
    // distinctUntilChanged stops unrelated state updates from restarting the query, and
    // transformLatest cancels the previous lookup when the id changes.
    movieWatchedImdbIds(cid).distinctUntilChanged().transformLatest { id: String? ->
        emitAll(movieWatchedFlow(cid, id))
    }.also { flow ->
        collector.emitAll(flow)
    }
}
