/*
 * Stores the given DiscoverLocation as searchDiscoverLocation in the view model's UI state,
 * replacing only that field.
 */
package com.sysalin.tv.ui.screens.settings

import com.sysalin.tv.domain.model.DiscoverLocation

import kotlinx.coroutines.flow.update

class LayoutSettingsLocationUpdate13(private val viewModel: LayoutSettingsViewModel) {
suspend fun update(location: DiscoverLocation) {
                    // update reapplies this copy if another writer changes the state first.
                    viewModel._uiState.update { it.copy(searchDiscoverLocation = location) }
                }
}
