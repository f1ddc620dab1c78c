/*
 * Flow collector that stores each emitted home catalog order key list on the view model, keeping
 * its order.
 */
package com.sysalin.tv.ui.screens.addon

import kotlinx.coroutines.flow.FlowCollector

internal class HomeCatalogOrderKeysCollector(
    private val viewModel: AddonManagerViewModel
) : FlowCollector<List<String>> {
    override suspend fun emit(value: List<String>) {
        viewModel.homeCatalogOrderKeys = value
    }
}
