/*
 * Collects Boolean values and copies each one into the header chip field of the view model's UI
 * state.
 */
package com.sysalin.tv.ui.screens.settings

import kotlinx.coroutines.flow.FlowCollector

internal class LayoutSettingsFlagUpdate41(
    private val model: LayoutSettingsViewModel,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        while (true) {
            var modelStateFlow = model._uiState
            var current = modelStateFlow.value
            val updated = current.copy(continueWatchingHeaderChip = value)
                .takeIf { it != current } ?: current
            // Retries until no other write lands between reading the state and the
            // compare-and-set.
            if (modelStateFlow.compareAndSet(current, updated)) break
        }
    }
}
