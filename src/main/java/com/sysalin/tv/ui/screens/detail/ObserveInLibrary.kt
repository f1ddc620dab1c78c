/*
 * Keeps the UI state's in-library flag in step with the repository for whichever content id and
 * type canonicalKey last emitted. run suspends while it collects, so it needs its own coroutine.
 */
package com.sysalin.tv.ui.screens.detail

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update

internal class ObserveInLibrary(
    private val viewModel: MetaDetailsViewModel,
    private val canonicalKey: Flow<Pair<String, String>>,
) {
    suspend fun run() {
        // A new key cancels the previous repository flow, so an earlier title's flag cannot
        // overwrite the current one.
        canonicalKey
            .transformLatest { (contentId, contentType) ->
                emitAll(viewModel.libraryRepository.isInLibrary(contentId, contentType))
            }
            .distinctUntilChanged()
            .collectLatest { inLibrary ->
                viewModel._uiState.update {
                    // Returning the existing state when the flag already matches skips making a
                    // copy.
                    if (it.isInLibrary == inLibrary) it
                    else it.copy(isInLibrary = inLibrary)
                }
            }
    }
}
