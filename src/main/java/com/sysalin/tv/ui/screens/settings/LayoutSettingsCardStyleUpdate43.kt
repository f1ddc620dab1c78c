/*
 * Collects card style values and stores each one in the view model's UI state, leaving every other
 * field of the state as it was.
 */
package com.sysalin.tv.ui.screens.settings

import com.sysalin.tv.domain.model.ContinueWatchingCardStyle
import kotlinx.coroutines.flow.FlowCollector

internal class LayoutSettingsCardStyleUpdate43(
    private val model: LayoutSettingsViewModel,
) : FlowCollector<ContinueWatchingCardStyle> {
    override suspend fun emit(value: ContinueWatchingCardStyle) {
        while (true) {
            var modelStateFlow = model._uiState
            var current = modelStateFlow.value
            val updated = current.copy(continueWatchingCardStyle = value)
                .takeIf { it != current } ?: current
            // A failed compare-and-set means another writer replaced the state after it was read,
            // so the loop rereads and tries again.
            if (modelStateFlow.compareAndSet(current, updated)) break
        }
    }
}
