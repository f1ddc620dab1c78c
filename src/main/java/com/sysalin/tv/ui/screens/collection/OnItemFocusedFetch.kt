/*
 * Asks every addon for an item's meta and suspends until the first result that is not Loading,
 * then discards that result.
 */
package com.sysalin.tv.ui.screens.collection

import com.sysalin.tv.core.network.NetworkResult
import com.sysalin.tv.domain.model.MetaPreview
import kotlinx.coroutines.flow.first

private suspend fun FolderDetailViewModel.fetchFocusedItem(item: MetaPreview) {
    metaRepository.getMetaFromAllAddons(item.apiType, item.id)
        .first { it !is NetworkResult.Loading }
}
