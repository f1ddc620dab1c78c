/*
 * Collects continue-watching sort modes and stores each one in the view model's UI state, keeping
 * all other fields unchanged.
 */
package com.sysalin.tv.ui.screens.settings

import com.sysalin.tv.domain.model.ContinueWatchingSortMode
import kotlinx.coroutines.flow.FlowCollector

internal class LayoutSettingsSortModeUpdate42(
    private val model: LayoutSettingsViewModel,
) : FlowCollector<ContinueWatchingSortMode> {
    override suspend fun emit(value: ContinueWatchingSortMode) {
        while (true) {
            var modelStateFlow = model._uiState
            var current = modelStateFlow.value
            val updated = current.copy(continueWatchingSortMode = value)
                .takeIf { it != current } ?: current
            // The loop exits once the swap succeeds, which happens on the first pass when no other
            // writer changes the state in between.
            if (modelStateFlow.compareAndSet(current, updated)) break
        }
    }
}
