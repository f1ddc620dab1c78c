/*
 * Handles a click on a rail item by storing its id and rail key as the pending restore target,
 * then navigating to detail. The navigation call receives the item id, its apiType and null.
 */
package com.sysalin.tv.ui.screens.tmdb

import androidx.compose.runtime.MutableState
import com.sysalin.tv.domain.model.MetaPreview

internal class TmdbEntityBrowseItemClickAction(
    private val railKey: String,
    private val onNavigateToDetail: (String, String, String?) -> Unit,
    private val pendingRestoreItemId: MutableState<String?>,
    private val pendingRestoreRailKey: MutableState<String?>
) : (MetaPreview) -> Unit {

    override fun invoke(item: MetaPreview) {

        // Both fields are set before navigating, and the clear restore action resets them as a
        // pair.
        pendingRestoreItemId.value = item.id

        pendingRestoreRailKey.value = railKey

        onNavigateToDetail(
            item.id,
            item.apiType,
            null
        )
    }
}
