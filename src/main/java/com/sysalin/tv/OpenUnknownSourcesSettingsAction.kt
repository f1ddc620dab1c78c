/*
 * Wraps the update view model's open-unknown-sources-settings call as a no-argument function.
 */
package com.sysalin.tv

import com.sysalin.tv.updater.UpdateViewModel

internal class OpenUnknownSourcesSettingsAction(
    private val viewModel: UpdateViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.openUnknownSourcesSettings()
    }
}
