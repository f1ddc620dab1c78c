/*
 * Lists the Home catalogs under a chip that makes their order follow the add-ons' order. Each
 * catalog row has move-up, move-down and enable/disable buttons that call the view model, and the
 * list redraws from its uiState. Every control gets a FocusRequester keyed by catalog key and
 * control id. The screen remembers which catalog control was focused last, so focus can be handed
 * on when a move disables the button under it. On first show, focus goes to the chip.
 */
package com.sysalin.tv.ui.screens.addon

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.tv.material3.Button
import androidx.tv.material3.FilterChip
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.sysalin.tv.R
import com.sysalin.tv.ui.theme.SysalinTheme

/**
 * The order of the Home catalogs, which follows the add-ons' order until a catalog is moved, and
 * which of them Home hides.
 */
@Composable
fun CatalogOrderScreen(viewModel: CatalogOrderViewModel = hiltViewModel()) {
    val uiState by viewModel.uiState.collectAsState()
    val followFocusRequester = remember { FocusRequester() }
    // Requesters are created on first use and are never removed, so a catalog's control keeps the
    // same requester across recompositions and reorders.
    val rowFocusRequesters = remember { mutableMapOf<Pair<String, Int>, FocusRequester>() }
    fun requester(key: String, control: Int) = rowFocusRequesters.getOrPut(key to control) { FocusRequester() }
    // The catalog control focused last: its key and which one (MOVE_UP, MOVE_DOWN or TOGGLE).
    var focusedControl by remember { mutableStateOf<Pair<String, Int>?>(null) }

    // Waits one frame so the chip is laid out before focus is requested; runCatching covers a
    // request made while the requester is not yet attached.
    LaunchedEffect(Unit) {
        withFrameNanos { }
        runCatching { followFocusRequester.requestFocus() }
    }
    // A move button turned off by moving its catalog to an end hands focus to the other one.
    LaunchedEffect(uiState.items) {
        // Runs again on each new items list. It stops if the chip was focused last (that sets
        // focusedControl to null) or if the focused catalog is no longer listed.
        val (key, control) = focusedControl ?: return@LaunchedEffect
        val item = uiState.items.firstOrNull { it.key == key } ?: return@LaunchedEffect
        // Example: a catalog moved to the top while MOVE_UP had focus now has canMoveUp false, so
        // focus goes to MOVE_DOWN. A lone catalog that can move neither way falls back to TOGGLE.
        // Any other focused control keeps its focus.
        val target = when {
            control == MOVE_UP && !item.canMoveUp -> if (item.canMoveDown) MOVE_DOWN else TOGGLE
            control == MOVE_DOWN && !item.canMoveDown -> if (item.canMoveUp) MOVE_UP else TOGGLE
            else -> return@LaunchedEffect
        }
        // Waits a frame so the rows have recomposed with their new enabled states before the other
        // button is asked to take focus.
        withFrameNanos { }
        runCatching { requester(key, target).requestFocus() }
    }

    AddonScreenList(
        AddonManagerTestTags.CATALOG_LIST, stringResource(R.string.web_home_catalogs), stringResource(R.string.addon_reorder_subtitle)
    ) {
        item {
            FilterChip(
                selected = uiState.followAddonsOrder,
                onClick = { viewModel.setFollowAddonsOrder(!uiState.followAddonsOrder) },
                modifier = Modifier
                    .focusRequester(followFocusRequester)
                    .onFocusChanged { if (it.isFocused) focusedControl = null }
            ) {
                if (uiState.followAddonsOrder) {
                    Icon(imageVector = Icons.Default.Check, contentDescription = null)
                }
                Text(stringResource(R.string.catalog_order_follow_addons))
            }
        }
        when {
            // Loading is checked first, so the empty message only shows once loading has ended
            // with no catalogs.
            uiState.isLoading -> item(content = CatalogOrderScreenComposableSingletons.loadingItem)
            uiState.items.isEmpty() -> item(content = CatalogOrderScreenComposableSingletons.emptyItem)
            else -> itemsIndexed(uiState.items, key = { _, item -> item.key }) { _, item ->
                fun Modifier.control(control: Int) = focusRequester(requester(item.key, control))
                    .onFocusChanged { if (it.isFocused) focusedControl = item.key to control }
                // Each control's modifier attaches that control's requester and records the
                // control as focusedControl whenever it gains focus, which the items effect above
                // reads.
                CatalogOrderRow(
                    item = item,
                    onMoveUp = { viewModel.moveUp(item) },
                    onMoveDown = { viewModel.moveDown(item) },
                    onToggle = { viewModel.toggleCatalog(item) },
                    moveUpModifier = Modifier.control(MOVE_UP),
                    moveDownModifier = Modifier.control(MOVE_DOWN),
                    toggleModifier = Modifier.control(TOGGLE)
                )
            }
        }
    }
}

/**
 * One catalog row: its name (dimmed, with a badge, when disabled), the add-on name and type label
 * beneath it, then the three buttons. The move buttons are disabled at the list ends, as canMoveUp
 * and canMoveDown say.
 */
@Composable
private fun CatalogOrderRow(
    item: CatalogOrderItem,
    onMoveUp: () -> Unit,
    onMoveDown: () -> Unit,
    onToggle: () -> Unit,
    moveUpModifier: Modifier,
    moveDownModifier: Modifier,
    toggleModifier: Modifier
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(SysalinTheme.colors.backgroundCard, RoundedCornerShape(SysalinTheme.radii.md))
            .padding(horizontal = SysalinTheme.spacing.lg, vertical = SysalinTheme.spacing.md)
            .testTag(AddonManagerTestTags.catalogRow(item.key)),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md)
    ) {
        // weight(1f) gives the text column the width left over after the buttons, and the one-line
        // title ellipsizes rather than pushing the buttons off the row.
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.xxs)) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)
            ) {
                Text(
                    text = item.catalogName,
                    color = if (item.isDisabled) SysalinTheme.colors.textTertiary else SysalinTheme.colors.textPrimary,
                    style = MaterialTheme.typography.titleMedium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                if (item.isDisabled) {
                    Text(
                        text = stringResource(R.string.addons_badge_disabled),
                        color = SysalinTheme.colors.textSecondary,
                        style = MaterialTheme.typography.labelMedium,
                        modifier = Modifier
                            .background(SysalinTheme.colors.focusBackground, RoundedCornerShape(SysalinTheme.radii.sm))
                            .padding(horizontal = SysalinTheme.spacing.sm, vertical = SysalinTheme.spacing.xxs)
                    )
                }
            }
            Text(
                text = "${item.addonName} · ${item.typeLabel}",
                color = SysalinTheme.colors.textSecondary,
                style = MaterialTheme.typography.bodySmall
            )
        }
        // A disabled move button cannot hold focus, which is why the screen moves focus away once
        // a move reaches an end.
        Button(
            onClick = onMoveUp,
            enabled = item.canMoveUp,
            modifier = moveUpModifier,
            content = CatalogOrderScreenComposableSingletons.moveUpIcon
        )
        Button(
            onClick = onMoveDown,
            enabled = item.canMoveDown,
            modifier = moveDownModifier,
            content = CatalogOrderScreenComposableSingletons.moveDownIcon
        )
        // The label names the action the button performs: enable for a disabled catalog, otherwise
        // disable.
        Button(onClick = onToggle, modifier = toggleModifier) {
            Text(stringResource(if (item.isDisabled) R.string.web_btn_enable else R.string.web_btn_disable))
        }
    }
}

/**
 * Control ids form the second half of each requester key and of focusedControl, so the three
 * values must stay distinct.
 */
private const val MOVE_UP = 0
private const val MOVE_DOWN = 1
private const val TOGGLE = 2
