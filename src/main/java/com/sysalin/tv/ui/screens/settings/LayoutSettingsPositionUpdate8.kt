/*
 * Moves the navigation menu to the given position in the view model's UI state by copying the
 * state with that one field replaced and swapping the copy in.
 */
package com.sysalin.tv.ui.screens.settings

import com.sysalin.tv.domain.model.NavigationMenuPosition

internal class LayoutSettingsPositionUpdate8(
    private val model: LayoutSettingsViewModel,
) {
    suspend operator fun invoke(position: NavigationMenuPosition) {
        while (true) {
            var modelStateFlow = model._uiState
            var current = modelStateFlow.value
            val updated = current.copy(navigationMenuPosition = position)
                .takeIf { it != current } ?: current
            // Continuing restarts from a fresh read, and the break runs only after a successful
            // swap.
            if (!modelStateFlow.compareAndSet(current, updated)) continue
            break
        }
    }
}
