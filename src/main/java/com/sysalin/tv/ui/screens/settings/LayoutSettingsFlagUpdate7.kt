/*
 * Applies the hero section flag to the view model's UI state with a read, copy and compare-and-set
 * loop.
 */
package com.sysalin.tv.ui.screens.settings

internal class LayoutSettingsFlagUpdate7(
    private val model: LayoutSettingsViewModel,
) {
    suspend operator fun invoke(enabled: Boolean) {
        while (true) {
            var modelStateFlow = model._uiState
            var current = modelStateFlow.value
            val updated = current.copy(heroSectionEnabled = enabled)
                .takeIf { it != current } ?: current
            if (!modelStateFlow.compareAndSet(current, updated)) continue
            break
        }
    }
}
