/*
 * Keeps the UI state's watchlist flag in step with the repository for whichever content id and
 * type canonicalKey last emitted. run suspends while it collects, so it needs its own coroutine.
 */
package com.sysalin.tv.ui.screens.detail

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update

internal class ObserveInWatchlist(
    private val viewModel: MetaDetailsViewModel,
    private val canonicalKey: Flow<Pair<String, String>>,
) {
    suspend fun run() {
        // A new key cancels the previous repository flow, so an earlier title's flag cannot
        // overwrite the current one.
        canonicalKey
            .transformLatest { (contentId, contentType) ->
                emitAll(viewModel.libraryRepository.isInWatchlist(contentId, contentType))
            }
            .distinctUntilChanged()
            .collectLatest { inWatchlist ->
                viewModel._uiState.update {
                    // Returning the existing state when the flag already matches skips making a
                    // copy.
                    if (it.isInWatchlist == inWatchlist) it
                    else it.copy(isInWatchlist = inWatchlist)
                }
            }
    }
}
