/*
 * Stores new library list tabs in the UI state and rebuilds the picker membership by merging those
 * tabs with the membership already held.
 */
package com.sysalin.tv.ui.screens.home

import com.sysalin.tv.core.tracking.mergeTrackingMembershipWithTabs
import com.sysalin.tv.domain.model.LibraryListTab
import kotlinx.coroutines.flow.update

internal suspend fun HomeViewModel.applyLibraryTabsMembership(tabs: List<LibraryListTab>) {
    _uiState.update { current ->
        val membership = mergeTrackingMembershipWithTabs(
            tabs,
            current.posterListPickerMembership
        )
        // List and map equality is structural, so a new but equal tabs list still counts as
        // unchanged and the existing state instance is kept.
        if (current.libraryListTabs == tabs &&
            current.posterListPickerMembership == membership
        ) {
            current
        } else {
            current.copy(
                libraryListTabs = tabs,
                posterListPickerMembership = membership
            )
        }
    }
}
