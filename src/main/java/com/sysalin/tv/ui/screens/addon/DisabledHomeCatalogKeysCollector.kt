/*
 * Flow collector that stores each emitted list of disabled home catalog keys on the view model as
 * a set, which drops duplicates.
 */
package com.sysalin.tv.ui.screens.addon

import kotlinx.coroutines.flow.FlowCollector

internal class DisabledHomeCatalogKeysCollector(
    private val viewModel: AddonManagerViewModel
) : FlowCollector<List<String>> {
    override suspend fun emit(value: List<String>) {
        viewModel.disabledHomeCatalogKeys = value.toSet()
    }
}
