/*
 * Wraps the update view model's unknown-sources dialog dismissal as a no-argument function.
 */
package com.sysalin.tv

import com.sysalin.tv.updater.UpdateViewModel

internal class DismissUnknownSourcesDialogAction(
    private val viewModel: UpdateViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.dismissUnknownSourcesDialog()
    }
}
