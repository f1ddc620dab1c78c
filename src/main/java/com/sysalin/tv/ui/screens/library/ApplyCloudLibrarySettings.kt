/*
 * Resets the library screen's cloud state whenever the cloud library settings snapshot changes,
 * choosing a cloud UI state from the snapshot and clearing all loaded content and selections.
 */
package com.sysalin.tv.ui.screens.library

import com.sysalin.tv.core.cloud.CloudLibraryUiState
import com.sysalin.tv.ui.screens.library.LibraryViewModel.CloudLibrarySettingsSnapshot
import kotlinx.coroutines.flow.update

internal fun LibraryViewModel.applyCloudLibrarySettings(snapshot: CloudLibrarySettingsSnapshot) {
    // Cases are checked in order: a disabled library gives (true, false) even when keys exist;
    // enabled with no keys gives (true, true); otherwise (false, true).
    val cloudUiState = when {
        !snapshot.enabled -> CloudLibraryUiState(true, false)
        snapshot.connectionKeys.isEmpty() -> CloudLibraryUiState(true, true)
        else -> CloudLibraryUiState(false, true)
    }
    // Any running refresh job is cancelled before the reset, and the reference itself is left in
    // place.
    cloudRefreshJob?.cancel()
    _uiState.update { current ->
        current.copy(
            cloudLibraryUiState = cloudUiState,
            movies = emptyList(),
            series = emptyList(),
            collections = emptyList(),
            selectedCloudTypeTab = null,
            selectedCloudSortOption = null,
            cloudErrorMessage = null,
            cloudLibrarySettingsVersion = current.cloudLibrarySettingsVersion + 1
        )
    }
}
