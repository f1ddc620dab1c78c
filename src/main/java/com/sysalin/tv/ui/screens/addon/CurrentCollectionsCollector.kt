/*
 * Flow collector that stores each emitted collection list on the view model as its current
 * collections.
 */
package com.sysalin.tv.ui.screens.addon

import com.sysalin.tv.domain.model.Collection
import kotlinx.coroutines.flow.FlowCollector

internal class CurrentCollectionsCollector(
    private val viewModel: AddonManagerViewModel
) : FlowCollector<List<Collection>> {
    override suspend fun emit(value: List<Collection>) {
        viewModel.currentCollections = value
    }
}
