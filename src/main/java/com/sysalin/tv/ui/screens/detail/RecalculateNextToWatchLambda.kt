/*
 * Recomputes and stores the view model's next episode to watch on every call.
 */
package com.sysalin.tv.ui.screens.detail

internal class RecalculateNextToWatchLambda(
    private val viewModel: MetaDetailsViewModel
) {
    suspend operator fun invoke(force: Boolean) {
        viewModel.calculateNextToWatch()
    }
}
