/*
 * Stores the sidebar blur flag in the view model's UI state, copying the state and retrying the
 * compare-and-set until it succeeds.
 */
package com.sysalin.tv.ui.screens.settings

internal class LayoutSettingsFlagUpdate6(
    private val model: LayoutSettingsViewModel,
) {
    suspend operator fun invoke(enabled: Boolean) {
        while (true) {
            var modelStateFlow = model._uiState
            var current = modelStateFlow.value
            // Only this field changes, and each pass builds a fresh copy from the latest state.
            val updated = current.copy(modernSidebarBlurEnabled = enabled)
                .takeIf { it != current } ?: current
            if (!modelStateFlow.compareAndSet(current, updated)) continue
            break
        }
    }
}
