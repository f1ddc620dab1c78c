/*
 * Writes the modern sidebar flag into the view model's UI state by copying the current state and
 * swapping the copy in atomically.
 */
package com.sysalin.tv.ui.screens.settings

internal class LayoutSettingsFlagUpdate5(
    private val model: LayoutSettingsViewModel,
) {
    suspend operator fun invoke(enabled: Boolean) {
        while (true) {
            var modelStateFlow = model._uiState
            var current = modelStateFlow.value
            val updated = current.copy(modernSidebarEnabled = enabled)
                .takeIf { it != current } ?: current
            // Another write won the race, so the loop rereads the state and builds the copy again.
            if (!modelStateFlow.compareAndSet(current, updated)) continue
            break
        }
    }
}
