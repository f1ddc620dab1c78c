/*
 * Flow collector that writes each emitted map of add-on health levels into the view model's UI
 * state.
 */
package com.sysalin.tv.ui.screens.addon

import com.sysalin.tv.core.health.AddonHealthLevel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class HealthCollector(
    private val viewModel: AddonManagerViewModel
) : FlowCollector<Map<String, AddonHealthLevel>> {
    override suspend fun emit(value: Map<String, AddonHealthLevel>) {
        // update applies the copy atomically, so state changes made at the same time are not lost.
        viewModel._uiState.update { it.copy(healthLevels = value) }
    }
}
