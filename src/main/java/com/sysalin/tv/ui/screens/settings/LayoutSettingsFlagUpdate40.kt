/*
 * Sets the onboarding flag in the view model's UI state through a retrying compare-and-set on a
 * copy of the state.
 */
package com.sysalin.tv.ui.screens.settings

internal class LayoutSettingsFlagUpdate40(
    private val model: LayoutSettingsViewModel,
) {
    suspend operator fun invoke(enabled: Boolean) {
        while (true) {
            var modelStateFlow = model._uiState
            var current = modelStateFlow.value
            val updated = current.copy(onboardingCompleted = enabled)
                .takeIf { it != current } ?: current
            if (!modelStateFlow.compareAndSet(current, updated)) continue
            break
        }
    }
}
