/*
 * Updates the poster labels flag in the view model's UI state, retrying whenever a concurrent
 * write changes the state first.
 */
package com.sysalin.tv.ui.screens.settings

internal class LayoutSettingsFlagUpdate9(
    private val model: LayoutSettingsViewModel,
) {
    suspend operator fun invoke(enabled: Boolean) {
        while (true) {
            var modelStateFlow = model._uiState
            // The value is read fresh on each pass, so a retry never builds on an old snapshot.
            var current = modelStateFlow.value
            val updated = current.copy(posterLabelsEnabled = enabled)
                .takeIf { it != current } ?: current
            if (!modelStateFlow.compareAndSet(current, updated)) continue
            break
        }
    }
}
