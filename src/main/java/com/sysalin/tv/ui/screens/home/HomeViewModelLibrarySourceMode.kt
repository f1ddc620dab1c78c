/*
 * Applies a library source mode to the home view model. LOCAL mode drops both pending picker
 * fields held on the view model and resets every poster list picker field in the UI state. Any
 * other mode only records the mode.
 */
package com.sysalin.tv.ui.screens.home

import com.sysalin.tv.domain.model.LibrarySourceMode
import kotlinx.coroutines.flow.update

internal suspend fun HomeViewModel.applyLibrarySourceMode(mode: LibrarySourceMode) {
    // Switching to local mode clears any poster list picker state.
    if (mode == LibrarySourceMode.LOCAL) {
        activePosterListPickerInput = null
        pendingPosterListPickerChanges = null
    }
    // update reruns this lambda if another writer changed the state in the meantime, so the copy
    // always starts from the latest state; for a non-LOCAL mode each picker field keeps its
    // current value.
    _uiState.update { current ->
        current.copy(
            librarySourceMode = mode,
            showPosterListPicker = if (mode == LibrarySourceMode.LOCAL) false else current.showPosterListPicker,
            posterListPickerTitle = if (mode == LibrarySourceMode.LOCAL) null else current.posterListPickerTitle,
            posterListPickerContentType = if (mode == LibrarySourceMode.LOCAL) null else current.posterListPickerContentType,
            posterListPickerMembership = if (mode == LibrarySourceMode.LOCAL) emptyMap() else current.posterListPickerMembership,
            posterListPickerPending = if (mode == LibrarySourceMode.LOCAL) false else current.posterListPickerPending,
            posterListPickerError = if (mode == LibrarySourceMode.LOCAL) null else current.posterListPickerError,
            posterListPickerRemovalConfirmations = if (mode == LibrarySourceMode.LOCAL) emptyList() else current.posterListPickerRemovalConfirmations
        )
    }
}
