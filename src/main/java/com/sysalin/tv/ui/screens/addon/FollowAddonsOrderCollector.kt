/*
 * Flow collector that copies each emitted follow-add-ons-order flag onto the view model.
 */
package com.sysalin.tv.ui.screens.addon

import kotlinx.coroutines.flow.FlowCollector

private class FollowAddonsOrderCollector(
    private val viewModel: AddonManagerViewModel
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        viewModel.followAddonsOrderEnabled = value
    }
}
