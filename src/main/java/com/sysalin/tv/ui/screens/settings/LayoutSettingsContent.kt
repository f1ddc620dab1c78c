package com.sysalin.tv.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.tv.material3.Button
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.CardDepthStyle
import com.sysalin.tv.domain.model.CardDepthSurface
import com.sysalin.tv.domain.model.ContinueWatchingCardStyle
import com.sysalin.tv.domain.model.ContinueWatchingSortMode
import com.sysalin.tv.domain.model.DiscoverLocation
import com.sysalin.tv.domain.model.HomeImdbRatingsVisibility
import com.sysalin.tv.domain.model.HomeLayout
import com.sysalin.tv.domain.model.NavigationMenuPosition
import com.sysalin.tv.ui.theme.SysalinTheme

/**
 * Layout: the Home layout, its hero, poster labels, corner radius and IMDb ratings, the Continue
 * Watching row, the menu (its position, the sidebar style and blur), where Discover is offered,
 * the card depth effect and its style, and the streams' file size badges.
 */
@Composable
internal fun LayoutSettingsContent(viewModel: LayoutSettingsViewModel) {
    val uiState by viewModel.uiState.collectAsState()
    val streamBadgeUiState by viewModel.streamBadgeUiState.collectAsState()
    val scope = rememberCoroutineScope()
    val rows = remember(scope) { SettingsRowsState(scope) }
    val text: (Int) -> String = LocalContext.current.resources::getString
    val reset = `ComposableSingletons$LayoutSettingsScreenKt`.`lambda$38585387`
    val discoverOptions = listOf(
        SettingsPickerOption(DiscoverLocation.OFF, text(R.string.settings_off)),
        SettingsPickerOption(DiscoverLocation.IN_SEARCH, text(R.string.layout_discover_in_search)),
        SettingsPickerOption(DiscoverLocation.SIDEBAR, text(R.string.layout_discover_sidebar)),
    )
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)
    ) {
        item { SettingsDetailHeader(text(R.string.settings_layout_title), text(R.string.settings_layout_subtitle)) }
        choiceItems<HomeLayout>(rows, text(R.string.layout_home_layout), enumPickerOptions(HomeLayout.entries), uiState.currentLayout) {
            viewModel.setLayout(it)
        }
        toggleItem(rows, text(R.string.layout_hero_section), uiState.heroSectionEnabled && uiState.showHeroSection) {
            viewModel.setHeroSectionEnabled(it)
        }
        toggleItem(rows, text(R.string.layout_poster_labels), uiState.posterLabelsEnabled) { viewModel.setPosterLabelsEnabled(it) }
        numberItem(rows, text(R.string.layout_poster_corner_radius), uiState.posterCornerRadiusDp, 2, 0..32, " dp") {
            viewModel.setPosterCardCornerRadiusDp(it)
        }
        item(key = "corner_radius_reset") {
            Button(onClick = { viewModel.setPosterCardCornerRadiusDp(12) }, content = reset)
        }
        choiceItems<HomeImdbRatingsVisibility>(
            rows, text(R.string.layout_home_imdb_ratings), enumPickerOptions(HomeImdbRatingsVisibility.entries), uiState.homeImdbRatingsVisibility
        ) { viewModel.saveHomeImdbRatingsVisibility(it) }
        choiceItems<ContinueWatchingSortMode>(
            rows, text(R.string.layout_cw_sort), enumPickerOptions(ContinueWatchingSortMode.entries), uiState.continueWatchingSortMode
        ) { viewModel.setContinueWatchingSortMode(it) }
        choiceItems<ContinueWatchingCardStyle>(
            rows, text(R.string.layout_cw_card_style), enumPickerOptions(ContinueWatchingCardStyle.entries), uiState.continueWatchingCardStyle
        ) { viewModel.setContinueWatchingCardStyle(it) }
        choiceItems<NavigationMenuPosition>(
            rows,
            text(R.string.layout_menu_position),
            listOf(
                SettingsPickerOption(NavigationMenuPosition.SIDE, text(R.string.layout_menu_side)),
                SettingsPickerOption(NavigationMenuPosition.TOP, text(R.string.layout_menu_top)),
            ),
            uiState.navigationMenuPosition
        ) { viewModel.setNavigationMenuPosition(it) }
        item {
            SettingsToggleRow(text(R.string.layout_modern_sidebar), text(R.string.layout_modern_sidebar_subtitle), uiState.modernSidebarEnabled) {
                viewModel.setModernSidebarEnabled(it)
            }
        }
        if (uiState.modernSidebarEnabled) {
            toggleItem(rows, text(R.string.layout_sidebar_blur), uiState.modernSidebarBlurEnabled) { viewModel.setModernSidebarBlurEnabled(it) }
        }
        settingsChoiceItems(
            key = "discover_location",
            title = text(R.string.layout_discover_location),
            subtitle = text(R.string.layout_discover_location_subtitle),
            options = discoverOptions,
            selectedValue = uiState.discoverLocation,
            expanded = rows.expanded,
            onSelect = { viewModel.setDiscoverLocation(it as DiscoverLocation) }
        )
        item {
            SettingsToggleRow(text(R.string.layout_card_depth_posters), null, uiState.cardDepthPostersEnabled) {
                viewModel.setCardDepthSurfaceEnabled(CardDepthSurface.POSTERS, it)
            }
        }
        choiceItems<CardDepthStyle>(rows, text(R.string.layout_card_depth_style), enumPickerOptions(CardDepthStyle.entries), uiState.cardDepthStyle) {
            viewModel.setCardDepthStyle(it)
        }
        toggleItem(rows, text(R.string.layout_stream_file_size_badges), streamBadgeUiState.settings.showFileSizeBadges) {
            viewModel.setShowFileSizeBadges(it)
        }
    }
    rows.dialog.value?.invoke()
}
