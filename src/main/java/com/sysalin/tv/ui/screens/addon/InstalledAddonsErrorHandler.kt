/*
 * Handles a failure in the installed add-ons flow by ending the loading state and putting the
 * error message into the UI state.
 */
package com.sysalin.tv.ui.screens.addon

import com.sysalin.tv.domain.model.Addon
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class InstalledAddonsErrorHandler(
    private val viewModel: AddonManagerViewModel
) {
    suspend operator fun invoke(
        collector: FlowCollector<List<Addon>>,
        error: Throwable
    ) {
        // Both fields change in one atomic update. The error becomes null when the throwable has
        // no message.
        viewModel._uiState.update { state ->
            state.copy(
                isLoading = false,
                error = error.message
            )
        }
    }
}
