/*
 * Renders one cloud library cell in a lazy grid by fetching the item at the given index, working
 * out from the shared UI state whether that item is being resolved, and giving CloudLibraryCard a
 * remembered click handler built from the item, view model, playback router and active-item state.
 */
package com.sysalin.tv.ui.screens.library

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.sysalin.tv.core.cloud.CloudLibraryItem
import com.sysalin.tv.core.cloud.CloudLibraryPlaybackInfo

/** Grid cell for a cloud library item. */
class CloudLibraryGridItem(
    private val items: List<CloudLibraryItem>,
    private val viewModel: LibraryViewModel,
    private val routeCloudPlayback: (CloudLibraryPlaybackInfo) -> Unit,
    private val uiState: State<LibraryUiState>,
    private val activeCloudItem: MutableState<CloudLibraryItem?>,
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override operator fun invoke(scope: LazyGridItemScope, index: Int) {
        val item = items[index]
        val uiState = uiState.value
        val resolvingCloudKey = uiState.resolvingCloudFileKey
        // Prefix match: a null resolving key gives false, and a resolving key that begins with
        // this item's stableKey marks the card as resolving.
        val isCloudResolving = resolvingCloudKey?.startsWith(item.stableKey) == true
        val onClick = remember(item, viewModel, routeCloudPlayback) {
            CloudLibraryCardClick(item, viewModel, routeCloudPlayback, activeCloudItem)
        }
        CloudLibraryCard(
            item = item,
            isResolving = isCloudResolving,
            onClick = onClick,
        )
    }
}
