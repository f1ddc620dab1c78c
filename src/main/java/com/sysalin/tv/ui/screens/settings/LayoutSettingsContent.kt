package com.sysalin.tv.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.CardDepthSurface
import com.sysalin.tv.domain.model.DiscoverLocation
import com.sysalin.tv.ui.theme.SysalinTheme

/** Layout: the sidebar style, where Discover is offered, and the card depth effect. */
@Composable
internal fun LayoutSettingsContent(viewModel: LayoutSettingsViewModel) {
    val uiState by viewModel.uiState.collectAsState()
    val expanded = remember { mutableStateOf<String?>(null) }
    val title = stringResource(R.string.settings_layout_title)
    val subtitle = stringResource(R.string.settings_layout_subtitle)
    val sidebarTitle = stringResource(R.string.layout_modern_sidebar)
    val sidebarSubtitle = stringResource(R.string.layout_modern_sidebar_subtitle)
    val discoverTitle = stringResource(R.string.layout_discover_location)
    val discoverSubtitle = stringResource(R.string.layout_discover_location_subtitle)
    val cardDepthTitle = stringResource(R.string.layout_card_depth_posters)
    val discoverOptions = listOf(
        SettingsPickerOption(DiscoverLocation.OFF, stringResource(R.string.settings_off)),
        SettingsPickerOption(DiscoverLocation.IN_SEARCH, stringResource(R.string.layout_discover_in_search)),
        SettingsPickerOption(DiscoverLocation.SIDEBAR, stringResource(R.string.layout_discover_sidebar)),
    )
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)
    ) {
        item { SettingsDetailHeader(title, subtitle) }
        item {
            SettingsToggleRow(sidebarTitle, sidebarSubtitle, uiState.modernSidebarEnabled) {
                viewModel.setModernSidebarEnabled(it)
            }
        }
        settingsChoiceItems(
            key = "discover_location",
            title = discoverTitle,
            subtitle = discoverSubtitle,
            options = discoverOptions,
            selectedValue = uiState.discoverLocation,
            expanded = expanded,
            onSelect = { viewModel.setDiscoverLocation(it as DiscoverLocation) }
        )
        item {
            SettingsToggleRow(cardDepthTitle, null, uiState.cardDepthPostersEnabled) {
                viewModel.setCardDepthSurfaceEnabled(CardDepthSurface.POSTERS, it)
            }
        }
    }
}
