/*
 * Builds the Layout settings screen as one lazy list of rows. Each row reads its value from the
 * view model's uiState, or from streamBadgeUiState for the file size badges, and hands a change to
 * a view model setter. A change is never written into the shown state here: the setter saves to a
 * store, and the row updates only when that store's value flows back into the state. One
 * SettingsRowsState is shared by every row helper. Its expanded value decides which picker is
 * open, which also gates the Continue Watching previews, and its dialog value is drawn after the
 * list. Several rows appear only while another setting is on, so the list's length follows the
 * state.
 */
package com.sysalin.tv.ui.screens.settings

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.platform.LocalContext
import androidx.tv.material3.Button
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.CardDepthStyle
import com.sysalin.tv.domain.model.CardDepthSurface
import com.sysalin.tv.domain.model.ContinueWatchingCardStyle
import com.sysalin.tv.domain.model.ContinueWatchingSortMode
import com.sysalin.tv.domain.model.DetailImdbRatingsVisibility
import com.sysalin.tv.domain.model.DiscoverLocation
import com.sysalin.tv.domain.model.EpisodeOptionsOverlayStyle
import com.sysalin.tv.domain.model.FocusedPosterTrailerPlaybackTarget
import com.sysalin.tv.domain.model.HomeImdbRatingsVisibility
import com.sysalin.tv.domain.model.HomeLayout
import com.sysalin.tv.domain.model.NavigationMenuPosition
import com.sysalin.tv.ui.components.CardCwStylePreview
import com.sysalin.tv.ui.components.PosterCwStylePreview
import com.sysalin.tv.ui.components.WideCwStylePreview
import com.sysalin.tv.ui.theme.SysalinTheme

/**
 * Layout: the Home layout, its hero, poster labels, size and corner radius, unreleased titles and
 * IMDb ratings, the details' ratings, episode options and spoiler blur, the Continue Watching row
 * (its styles previewed), the focused poster's expansion and trailer, the menu (its position, the
 * sidebar style and blur), where Discover is offered, the card depth effect and its style, and the
 * streams' file size badges.
 */
@Composable
internal fun LayoutSettingsContent(viewModel: LayoutSettingsViewModel) {
    // Both flows are collected as Compose state, so each new state object the view model publishes
    // recomposes the list with the new values.
    val uiState by viewModel.uiState.collectAsState()
    val streamBadgeUiState by viewModel.streamBadgeUiState.collectAsState()
    val scope = rememberCoroutineScope()
    // Keyed on the coroutine scope, so the same row state survives recompositions and is rebuilt
    // only if the scope changes; that state includes which picker is open and any dialog.
    val rows = remember(scope) { SettingsRowsState(scope) }
    // Looks labels up by string id in the current context's resources; every label on this screen
    // goes through it.
    val text: (Int) -> String = LocalContext.current.resources::getString
    // Reused as the Button content of the corner radius reset further down.
    val reset = ComposableSingletonsLayoutSettingsScreen.cornerRadiusResetLabel
    // Computed once because the same string is both the picker's title and the value compared with
    // rows.expanded to show the previews, so the two must be equal.
    val cwCardStyleTitle = text(R.string.layout_cw_card_style)
    // Built by hand rather than with enumPickerOptions so each location gets its own label, with
    // OFF using the shared settings_off text. The list holds only DiscoverLocation values, which
    // the cast in onSelect below relies on.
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
        // The options are every HomeLayout entry in declaration order. Picking one calls
        // setLayout, which only saves it; the new choice shows once the store sends it back.
        choiceItems<HomeLayout>(rows, text(R.string.layout_home_layout), enumPickerOptions(HomeLayout.entries), uiState.currentLayout) {
            viewModel.setLayout(it)
        }
        // Shows as on only when both heroSectionEnabled and showHeroSection are true. The view
        // model fills both from the same stored switch, so they normally agree.
        toggleItem(rows, text(R.string.layout_hero_section), uiState.heroSectionEnabled && uiState.showHeroSection) {
            viewModel.setHeroSectionEnabled(it)
        }
        toggleItem(rows, text(R.string.layout_poster_labels), uiState.posterLabelsEnabled) { viewModel.setPosterLabelsEnabled(it) }
        // The range 0..32 holds the state's default of 12, which the reset button below writes
        // back.
        numberItem(rows, text(R.string.layout_poster_corner_radius), uiState.posterCornerRadiusDp, 2, 0..32, " dp") {
            viewModel.setPosterCardCornerRadiusDp(it)
        }
        // A fixed key keeps this button's item identity when conditional rows above it appear or
        // disappear.
        item(key = "corner_radius_reset") {
            // Writes 12, the value LayoutSettingsUiState starts with, through the normal save path
            // rather than by changing the state directly.
            Button(onClick = { viewModel.setPosterCardCornerRadiusDp(12) }, content = reset)
        }
        // The range 90..204 holds the state's default width of 126.
        numberItem(rows, text(R.string.layout_poster_width), uiState.posterCardWidthDp, 6, 90..204, " dp") {
            viewModel.setPosterCardWidthDp(it)
        }
        toggleItem(rows, text(R.string.layout_hide_unreleased), uiState.hideUnreleasedContent) { viewModel.setHideUnreleasedContent(it) }
        choiceItems<HomeImdbRatingsVisibility>(
            rows, text(R.string.layout_home_imdb_ratings), enumPickerOptions(HomeImdbRatingsVisibility.entries), uiState.homeImdbRatingsVisibility
        ) { viewModel.saveHomeImdbRatingsVisibility(it) }
        choiceItems<DetailImdbRatingsVisibility>(
            rows, text(R.string.layout_detail_imdb_ratings), enumPickerOptions(DetailImdbRatingsVisibility.entries), uiState.detailImdbRatingsVisibility
        ) { viewModel.saveDetailImdbRatingsVisibility(it) }
        choiceItems<EpisodeOptionsOverlayStyle>(
            rows, text(R.string.layout_episode_options_style), enumPickerOptions(EpisodeOptionsOverlayStyle.entries), uiState.episodeOptionsOverlayStyle
        ) { viewModel.saveEpisodeOptionsOverlayStyle(it) }
        toggleItem(rows, text(R.string.layout_blur_unwatched_episodes), uiState.blurUnwatchedEpisodes) { viewModel.setBlurUnwatchedEpisodes(it) }
        choiceItems<ContinueWatchingSortMode>(
            rows, text(R.string.layout_cw_sort), enumPickerOptions(ContinueWatchingSortMode.entries), uiState.continueWatchingSortMode
        ) { viewModel.setContinueWatchingSortMode(it) }
        choiceItems<ContinueWatchingCardStyle>(
            rows, cwCardStyleTitle, enumPickerOptions(ContinueWatchingCardStyle.entries), uiState.continueWatchingCardStyle
        ) { viewModel.setContinueWatchingCardStyle(it) }
        // The previews exist only while the card style picker is open, because rows.expanded then
        // holds its title. Closing the picker removes this item from the list.
        if (rows.expanded.value == cwCardStyleTitle) {
            // The current style is passed in so the matching preview is outlined.
            item(key = "cw_card_style_previews") { ContinueWatchingStylePreviews(uiState.continueWatchingCardStyle) }
        }
        // Adds the trailer and focused poster rows here, between the Continue Watching and menu
        // rows. How many rows appear depends on two switches.
        focusedPosterItems(rows, text, uiState, viewModel)
        choiceItems<NavigationMenuPosition>(
            rows,
            text(R.string.layout_menu_position),
            listOf(
                SettingsPickerOption(NavigationMenuPosition.SIDE, text(R.string.layout_menu_side)),
                SettingsPickerOption(NavigationMenuPosition.TOP, text(R.string.layout_menu_top)),
            ),
            uiState.navigationMenuPosition
        ) { viewModel.setNavigationMenuPosition(it) }
        // Written with SettingsToggleRow rather than toggleItem so the row can carry a subtitle.
        item {
            SettingsToggleRow(text(R.string.layout_modern_sidebar), text(R.string.layout_modern_sidebar_subtitle), uiState.modernSidebarEnabled) {
                viewModel.setModernSidebarEnabled(it)
            }
        }
        // The blur row is left out while the modern sidebar is off.
        if (uiState.modernSidebarEnabled) {
            toggleItem(rows, text(R.string.layout_sidebar_blur), uiState.modernSidebarBlurEnabled) { viewModel.setModernSidebarBlurEnabled(it) }
        }
        // Unlike the choiceItems rows, this call gets an explicit key, a subtitle and the shared
        // rows.expanded directly. onSelect receives the picked value untyped and casts it back.
        settingsChoiceItems(
            key = "discover_location",
            title = text(R.string.layout_discover_location),
            subtitle = text(R.string.layout_discover_location_subtitle),
            options = discoverOptions,
            selectedValue = uiState.discoverLocation,
            expanded = rows.expanded,
            onSelect = { viewModel.setDiscoverLocation(it as DiscoverLocation) }
        )
        // Posters get their own row with no subtitle; three other surfaces follow in the loop
        // below.
        item {
            SettingsToggleRow(text(R.string.layout_card_depth_posters), null, uiState.cardDepthPostersEnabled) {
                viewModel.setCardDepthSurfaceEnabled(CardDepthSurface.POSTERS, it)
            }
        }
        // Each Triple pairs a surface with its label id and its current flag. The loop adds one
        // toggle per surface, and every toggle writes through setCardDepthSurfaceEnabled.
        listOf(
            Triple(CardDepthSurface.CONTINUE_WATCHING, R.string.layout_card_depth_continue_watching, uiState.cardDepthContinueWatchingEnabled),
            Triple(CardDepthSurface.EPISODE_CARDS, R.string.layout_card_depth_episode_cards, uiState.cardDepthEpisodeCardsEnabled),
            Triple(CardDepthSurface.CAST, R.string.layout_card_depth_cast, uiState.cardDepthCastEnabled),
        ).forEach { (surface, title, enabled) ->
            toggleItem(rows, text(title), enabled) { viewModel.setCardDepthSurfaceEnabled(surface, it) }
        }
        choiceItems<CardDepthStyle>(rows, text(R.string.layout_card_depth_style), enumPickerOptions(CardDepthStyle.entries), uiState.cardDepthStyle) {
            viewModel.saveCardDepthStyle(it)
        }
        // Reads from the separate stream badge state rather than uiState, and the change goes to
        // the stream badge store.
        toggleItem(rows, text(R.string.layout_stream_file_size_badges), streamBadgeUiState.settings.showFileSizeBadges) {
            viewModel.setShowFileSizeBadges(it)
        }
    }
    // Whatever dialog a row has opened is composed here, after and outside the LazyColumn, so it
    // does not depend on which list items are visible. Nothing is drawn while it is null.
    rows.dialog.value?.invoke()
}

/**
 * The trailers (on details and on expanded posters) and the focused poster's rows: its expansion to
 * the backdrop and, once on, the wait's restart on key presses and, with trailers on, where its
 * trailer plays and the sizes of the buttons over it, each group of sizes with its reset.
 */
private fun LazyListScope.focusedPosterItems(
    rows: SettingsRowsState,
    text: (Int) -> String,
    uiState: LayoutSettingsUiState,
    viewModel: LayoutSettingsViewModel,
) {
    val resets = ComposableSingletonsLayoutSettingsScreen
    // These two toggles always appear; every later row in this function depends on their values.
    toggleItem(rows, text(R.string.layout_focused_poster_trailer), uiState.trailerEnabled) { viewModel.setTrailersEnabled(it) }
    toggleItem(rows, text(R.string.layout_focused_poster_expand), uiState.focusedPosterBackdropExpandEnabled) {
        viewModel.setFocusedPosterBackdropExpandEnabled(it)
    }
    // With expansion off the function stops here, so neither the pause row nor any trailer rows
    // appear, even when trailers are on.
    if (!uiState.focusedPosterBackdropExpandEnabled) return
    toggleItem(rows, text(R.string.layout_focused_poster_pause_on_focus), uiState.focusedPosterBackdropExpandPauseOnFocus) {
        viewModel.setFocusedPosterBackdropExpandPauseOnFocus(it)
    }
    // Trailer placement and button sizes need both expansion and trailers on. For example,
    // expansion on with trailers off yields three rows: trailer, expansion and pause.
    if (!uiState.trailerEnabled) return
    choiceItems<FocusedPosterTrailerPlaybackTarget>(
        rows,
        text(R.string.layout_focused_poster_trailer_target),
        enumPickerOptions(FocusedPosterTrailerPlaybackTarget.entries),
        uiState.focusedPosterTrailerPlaybackTarget
    ) { viewModel.setFocusedPosterTrailerPlaybackTarget(it) }
    // Both mute sizes share the range 50..200 percent, which holds their default of 100.
    numberItem(rows, text(R.string.layout_trailer_mute_button_size), uiState.focusedPosterTrailerMuteButtonSizePercent, 10, 50..200, " %") {
        viewModel.setFocusedPosterTrailerMuteButtonSizePercent(it)
    }
    numberItem(rows, text(R.string.layout_trailer_mute_icon_size), uiState.focusedPosterTrailerMuteIconSizePercent, 10, 50..200, " %") {
        viewModel.setFocusedPosterTrailerMuteIconSizePercent(it)
    }
    // One button puts both mute sizes back to 100 through two separate saves.
    item(key = "trailer_mute_size_reset") {
        Button(onClick = {
            viewModel.setFocusedPosterTrailerMuteButtonSizePercent(100)
            viewModel.setFocusedPosterTrailerMuteIconSizePercent(100)
        }, content = resets.trailerMuteSizeResetLabel)
    }
    numberItem(rows, text(R.string.layout_trailer_action_button_size), uiState.focusedPosterTrailerActionButtonSizePercent, 10, 50..200, " %") {
        viewModel.setFocusedPosterTrailerActionButtonSizePercent(it)
    }
    // Resets only the action button size, to 100.
    item(key = "trailer_action_size_reset") {
        Button(onClick = { viewModel.setFocusedPosterTrailerActionButtonSizePercent(100) }, content = resets.trailerActionSizeResetLabel)
    }
}

/** The Continue Watching card styles drawn small, the chosen one outlined, under the style picker. */
@Composable
private fun ContinueWatchingStylePreviews(selected: ContinueWatchingCardStyle) {
    Row(
        modifier = Modifier.padding(start = SysalinTheme.spacing.xl),
        horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md)
    ) {
        // Draws one preview per style, in declaration order. Unselected previews get a transparent
        // border of the same 2 dp width, so a change of selection alters only the colour and no
        // preview shifts.
        ContinueWatchingCardStyle.entries.forEach { style ->
            val previewModifier = Modifier
                .size(128.dp, 72.dp)
                .border(2.dp, if (style == selected) SysalinTheme.colors.primary else Color.Transparent, RoundedCornerShape(SysalinTheme.radii.sm))
            // Kotlin requires a branch for every entry here, so a new ContinueWatchingCardStyle
            // needs its own preview.
            when (style) {
                ContinueWatchingCardStyle.LANDSCAPE -> CardCwStylePreview(previewModifier)
                ContinueWatchingCardStyle.WIDE -> WideCwStylePreview(previewModifier)
                ContinueWatchingCardStyle.POSTER -> PosterCwStylePreview(previewModifier)
            }
        }
    }
}
