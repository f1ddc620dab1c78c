/*
 * Renders one catalog of a lazy list as a navigation card, with a click that calls onCatalog. The
 * card is marked selected when its selectionKey equals state.selectedCatalogId. Each card finds
 * its own focus requester in navFocusRequesters by selectionKey, and reports focus to the shared
 * focusZone as NAV.
 */
package com.sysalin.tv.aioplay

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged

internal class NavCardItemContent(
    private val items: List<AioPlayCatalog>,
    private val navFocusRequesters: Map<String, FocusRequester>,
    private val state: AioPlayUiState,
    private val onCatalog: (AioPlayCatalog) -> Unit,
    private val focusZone: MutableState<AioPlayHomeFocusZone>
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope, index: Int) {
        val catalog = items[index]
        val navFocusRequestersRemembered = navFocusRequesters
        val stableCatalogKey = catalog.selectionKey
        // Null when no requester is registered under this key. The card is then drawn without one
        // and cannot be focused through the map.
        val navigationItemFocusRequester = navFocusRequestersRemembered[stableCatalogKey]
        val catalogName = catalog.name
        val isSelected = state.selectedCatalogId == catalog.selectionKey
        val onCatalogLambda = onCatalog
        val stableCatalog = catalog
        val catalogClickAction =
            androidx.compose.runtime.remember(onCatalogLambda, stableCatalog) { CatalogClickAction(onCatalogLambda, stableCatalog) }
        val baseModifier = Modifier
        val focusRequesterModifier =
            (if (navigationItemFocusRequester != null) Modifier.focusRequester(navigationItemFocusRequester) else Modifier)
        // Remembered with no keys, so a different focusZone passed later would not reach this
        // handler.
        val navFocusHandler = androidx.compose.runtime.remember { NavFocusHandler(focusZone) }
        val itemModifier =
            (baseModifier.then(focusRequesterModifier)).onFocusChanged(navFocusHandler)
        AioPlayNavCard(
            title = catalogName,
            selected = isSelected,
            onClick = catalogClickAction,
            modifier = itemModifier
        )
    }
}
