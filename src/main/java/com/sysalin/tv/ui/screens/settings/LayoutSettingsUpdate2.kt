/*
 * Switches the current home layout held in the view model's UI state.
 */
package com.sysalin.tv.ui.screens.settings

import com.sysalin.tv.domain.model.HomeLayout

import kotlinx.coroutines.flow.update

class LayoutSettingsUpdate2(private val viewModel: LayoutSettingsViewModel) {
    suspend operator fun invoke(layout: HomeLayout) {
        // update reruns this copy if another writer changes the state meanwhile, so no concurrent
        // change is lost.
        viewModel._uiState.update { it.copy(currentLayout = layout) }
    }
}
