/*
 * Wraps navigate-up so that it first cancels whatever row-navigation job the shared state holds,
 * then navigates.
 */
package com.sysalin.tv.ui.screens.home

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Job

internal class CancelRowJobAndNavigateUp(
    private val navigateUp: () -> Unit,
    private val rowNavigationJobState: MutableState<Job?>,
) : () -> Unit {
    override fun invoke() {
        // When no job is stored, the safe call skips cancelling and navigation still runs.
        rowNavigationJobState.value?.cancel()
        navigateUp()
    }
}
