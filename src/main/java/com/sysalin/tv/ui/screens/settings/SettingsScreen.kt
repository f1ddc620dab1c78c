/*
 * Builds the Settings screen from the sections that settingsSections returns. They are shown as a
 * vertical rail beside the content, or, when the theme's settings style is MODERN, as a tab row
 * above it, and SettingsDetail draws the selected section's content. SettingsScreen owns the state
 * both navigators share: the selected category, one FocusRequester per category, one requester for
 * the navigator as a whole, and a flag handed to the key handlers. A click selects an inline
 * section or sends a route section to onNavigate. The rail turns its focused entry's bounds into a
 * sliding indicator bar.
 */
package com.sysalin.tv.ui.screens.settings

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AccountCircle
import androidx.compose.material.icons.outlined.BugReport
import androidx.compose.material.icons.outlined.Extension
import androidx.compose.material.icons.outlined.Hub
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.Palette
import androidx.compose.material.icons.outlined.PlayCircle
import androidx.compose.material.icons.outlined.Tune
import androidx.compose.material.icons.outlined.ViewQuilt
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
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
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import coil3.compose.AsyncImage
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.SettingsUiStyle
import com.sysalin.tv.ui.screens.account.AccountSettingsContent
import com.sysalin.tv.ui.navigation.MenuEntrySurface
import com.sysalin.tv.ui.navigation.Screen
import com.sysalin.tv.ui.theme.SysalinSizes
import com.sysalin.tv.ui.theme.SysalinTheme

/**
 * The Settings screen: its sections in a side rail (the classic style) or a top bar (the modern
 * one), and the selected section's content beside or below them. A section whose destination is a
 * route (the add-ons) opens that screen through [onNavigate].
 */
@Composable
fun SettingsScreen(
    onNavigate: (String) -> Unit,
    themeViewModel: ThemeSettingsViewModel = hiltViewModel(),
    debugViewModel: DebugSettingsViewModel = hiltViewModel(),
) {
    // Collected as Compose state, so changing the settings style or the Debug account-tab option
    // recomposes the screen into the other layout or section list.
    val style by themeViewModel.settingsUiStyle.collectAsState()
    val accountTab by debugViewModel.accountTabEnabled.collectAsState()
    val resources = LocalContext.current.resources
    // Rebuilt only when accountTab changes, with titles read from the resources current at that
    // time.
    val sections = remember(accountTab) {
        settingsSections(accountTab) { resources.getString(it) }
    }
    // Selection starts at Appearance whenever this state is created; it is kept by remember, not
    // by saved state.
    val selectedCategory = remember { mutableStateOf(SettingsCategory.APPEARANCE) }
    // Handed only to the tab row; each change restarts the delayed selection there.
    val focusedTabCategory = remember { mutableStateOf<SettingsCategory?>(null) }
    // Starts false and is handed to all three key handlers: the rail's, the detail's and the tab
    // row's.
    val allowDetailAutofocus = remember { mutableStateOf(false) }
    // Made for every SettingsCategory entry, so Account has a requester even while its section is
    // hidden; the rail, the tab row and the detail's key handler are all given this map keyed by
    // category.
    val railFocusRequesters = remember { SettingsCategory.entries.associateWith { FocusRequester() } }
    // Attached to the rail in the classic layout and to the tab row in the modern one, so the
    // single requester given to railMoveKeyHandler stands for whichever navigator is shown.
    val railContainerFocusRequester = remember { FocusRequester() }
    // An Inline section only changes the selection. A Route section calls onNavigate and leaves
    // the selection as it was, so clicking Add-ons opens Screen.AddonManager.route without
    // selecting ADDONS.
    val onSectionClick: (SettingsSectionSpec) -> Unit = remember(onNavigate) {
        { section ->
            when (val destination = section.destination) {
                SettingsSectionDestination.Inline -> selectedCategory.value = section.category
                is SettingsSectionDestination.Route -> onNavigate(destination.route)
            }
        }
    }
    // Also on the way back from a screen opened from here: the selected section's entry takes focus.
    LaunchedEffect(Unit) {
        // Waiting one frame lets the rail entries be composed and their requesters attached before
        // focus is requested.
        withFrameNanos { }
        // requestFocus throws when its requester is attached to nothing; runCatching drops that
        // failure, and focus stays where it was.
        runCatching { railFocusRequesters.getValue(selectedCategory.value).requestFocus() }
    }
    val isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl
    val focusManager = LocalFocusManager.current
    // As a preview handler on the detail pane, it sees each key pressed inside the content before
    // the focused child does.
    val detailModifier = Modifier.onPreviewKeyEvent(
        railMoveKeyHandler(
            isRtl = isRtl,
            focusManager = focusManager,
            railFocusRequesters = railFocusRequesters,
            railContainerFocusRequester = railContainerFocusRequester,
            allowDetailAutofocus = allowDetailAutofocus,
            selectedCategory = selectedCategory,
        )
    )
    Box(
        Modifier
            .fillMaxSize()
            .background(SysalinTheme.colors.background)
    ) {
        // Any style other than MODERN gets the classic rail.
        if (style == SettingsUiStyle.MODERN) {
            Column(Modifier.fillMaxSize()) {
                SettingsTopBar(
                    sections = sections,
                    railFocusRequesters = railFocusRequesters,
                    onSectionClick = onSectionClick,
                    selectedCategory = selectedCategory,
                    focusedTabCategory = focusedTabCategory,
                    allowDetailAutofocus = allowDetailAutofocus,
                    modifier = Modifier.focusRequester(railContainerFocusRequester)
                )
                SettingsDetail(selectedCategory.value, onNavigate, detailModifier)
            }
        } else {
            Row(Modifier.fillMaxSize()) {
                // Only the rail takes railKeyHandler; the tab row adds its own tabKeyDownHandler
                // inside SettingsTopBar.
                SettingsRail(
                    sections = sections,
                    railFocusRequesters = railFocusRequesters,
                    onSectionClick = onSectionClick,
                    selectedCategory = selectedCategory,
                    modifier = Modifier
                        .focusRequester(railContainerFocusRequester)
                        .onPreviewKeyEvent(railKeyHandler(isRtl, allowDetailAutofocus))
                )
                SettingsDetail(selectedCategory.value, onNavigate, detailModifier)
            }
        }
    }
}

/** The sections in rail order, their titles from [title]; Account only with [accountTab] (a Debug setting). */
internal fun settingsSections(accountTab: Boolean = true, title: (Int) -> String): List<SettingsSectionSpec> = listOfNotNull(
    SettingsSectionSpec(title(R.string.appearance_title), SettingsCategory.APPEARANCE, icon = Icons.Outlined.Palette),
    SettingsSectionSpec(title(R.string.settings_layout_title), SettingsCategory.LAYOUT, icon = Icons.Outlined.ViewQuilt),
    SettingsSectionSpec(title(R.string.essential_playback_header_title), SettingsCategory.PLAYBACK, icon = Icons.Outlined.PlayCircle),
    SettingsSectionSpec(
        title(R.string.addon_title),
        SettingsCategory.ADDONS,
        icon = Icons.Outlined.Extension,
        destination = SettingsSectionDestination.Route(Screen.AddonManager.route)
    ),
    SettingsSectionSpec(title(R.string.account_title), SettingsCategory.ACCOUNT, icon = Icons.Outlined.AccountCircle).takeIf { accountTab },
    SettingsSectionSpec(title(R.string.settings_integrations_title), SettingsCategory.INTEGRATIONS, icon = Icons.Outlined.Hub),
    SettingsSectionSpec(title(R.string.settings_advanced_title), SettingsCategory.ADVANCED, icon = Icons.Outlined.Tune),
    SettingsSectionSpec(title(R.string.about_title), SettingsCategory.ABOUT, icon = Icons.Outlined.Info),
    SettingsSectionSpec(title(R.string.debug_title), SettingsCategory.DEBUG, icon = Icons.Outlined.BugReport),
)

/**
 * Draws the classic side rail: a fixed-width, full-height focus group of section entries, a bar
 * beside the focused entry, and arrows while entries lie out of view. The entry builder is given
 * the rail's coordinates and focusedRailBounds, and the bar is drawn from whatever bounds that
 * state holds.
 */
@Composable
private fun SettingsRail(
    sections: List<SettingsSectionSpec>,
    railFocusRequesters: Map<SettingsCategory, FocusRequester>,
    onSectionClick: (SettingsSectionSpec) -> Unit,
    selectedCategory: MutableState<SettingsCategory>,
    modifier: Modifier,
) {
    // The rail box's coordinates, recorded each time the box is placed.
    val railCoordinates = remember { mutableStateOf<LayoutCoordinates?>(null) }
    // Null until an entry reports bounds; the bar is absent while it is null.
    val focusedRailBounds = remember { mutableStateOf<Rect?>(null) }
    // Rebuilt only when the sections or the click handler change. The states are passed as
    // objects, so their later values reach the builder without a rebuild.
    val railItem = remember(sections, onSectionClick) {
        SettingsRailItem(
            items = sections,
            railFocusRequesters = railFocusRequesters,
            isZenRailGlide = true,
            onSectionClick = onSectionClick,
            selectedCategory = selectedCategory,
            railCoordinates = railCoordinates,
            focusedRailBounds = focusedRailBounds,
        )
    }
    val width = SysalinSizes.tokens.settings.sidebarWidth
    Box(
        modifier
            .width(width)
            .fillMaxHeight()
            .background(SysalinTheme.colors.backgroundElevated)
            .onGloballyPositioned { railCoordinates.value = it }
            .focusGroup()
    ) {
        // The glide indicator: a bar beside the focused entry.
        val bounds = focusedRailBounds.value
        if (bounds != null) {
            val density = LocalDensity.current
            // The entry's top is turned into dp and animated, so the bar slides between entries
            // instead of jumping; bounds.top is used unchanged as the offset inside the rail box.
            val top by animateDpAsState(with(density) { bounds.top.toDp() }, label = "railGlideTop")
            // Drawn before the list, so the entries draw over it. The visible bar is the entry's
            // height less spacing.md, moved down by the sm top padding.
            Box(
                Modifier
                    .offset(y = top)
                    .padding(vertical = SysalinTheme.spacing.sm)
                    .width(SysalinTheme.spacing.xxs)
                    .height(with(density) { bounds.height.toDp() } - SysalinTheme.spacing.md)
                    .background(SysalinTheme.colors.secondary, RoundedCornerShape(SysalinTheme.radii.full))
            )
        }
        val railState = rememberLazyListState()
        LazyColumn(
            state = railState,
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = SysalinTheme.spacing.sm),
            verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.xs),
            contentPadding = androidx.compose.foundation.layout.PaddingValues(vertical = SysalinTheme.spacing.xl)
        ) {
            // Keyed by category, so an entry keeps its item state when Account appears or
            // disappears and the indexes after it shift.
            items(sections.size, key = { sections[it].category }) { index -> railItem(this, index) }
        }
        // Arrows where the rail has more entries than it shows.
        AnimatedVisibility(railState.canScrollBackward, Modifier.align(Alignment.TopCenter), content = ComposableSingletonsSettingsScrollIndicatorsKt.upArrowIcon)
        AnimatedVisibility(railState.canScrollForward, Modifier.align(Alignment.BottomCenter), content = ComposableSingletonsSettingsScrollIndicatorsKt.downArrowIcon)
    }
}

/**
 * Draws the modern tab row: a horizontal focus group of tabs, with side arrows while it can
 * scroll. The tab builder is given focusedTabCategory, and each change of that state restarts a
 * delayed selection of the focused tab. tabKeyDownHandler sees keys first and gets the same
 * selection callback and flag.
 */
@Composable
private fun SettingsTopBar(
    sections: List<SettingsSectionSpec>,
    railFocusRequesters: Map<SettingsCategory, FocusRequester>,
    onSectionClick: (SettingsSectionSpec) -> Unit,
    selectedCategory: MutableState<SettingsCategory>,
    focusedTabCategory: MutableState<SettingsCategory?>,
    allowDetailAutofocus: MutableState<Boolean>,
    modifier: Modifier,
) {
    val topBarCoordinates = remember { mutableStateOf<LayoutCoordinates?>(null) }
    val focusedTabBounds = remember { mutableStateOf<Rect?>(null) }
    // Remembered without keys, since it only writes the shared selectedCategory state.
    val selectFocusedTab: (SettingsCategory) -> Unit = remember { { selectedCategory.value = it } }
    val tabItem = remember(sections, onSectionClick) {
        SettingsTopBarTabItem(
            items = sections,
            railFocusRequesters = railFocusRequesters,
            onSectionClick = onSectionClick,
            selectedCategory = selectedCategory,
            focusedTabCategory = focusedTabCategory,
            topBarCoordinates = topBarCoordinates,
            focusedTabBounds = focusedTabBounds,
        )
    }
    // A tab that keeps focus for a moment is selected.
    LaunchedEffect(focusedTabCategory.value) {
        // Keyed on the focused tab, so each focus move cancels the wait started for the previous
        // tab and starts a new one.
        selectFocusedTabAfterDelay(selectFocusedTab, focusedTabCategory)
    }
    val tabsState = rememberLazyListState()
    Box(Modifier.fillMaxWidth()) {
    // The caller's modifier, carrying the navigator's focus requester, goes on the row itself, not
    // on the box that also holds the arrows.
    LazyRow(
        state = tabsState,
        modifier = modifier
            .fillMaxWidth()
            .onGloballyPositioned { topBarCoordinates.value = it }
            .onPreviewKeyEvent(tabKeyDownHandler(selectFocusedTab, focusedTabCategory, allowDetailAutofocus))
            .focusGroup()
            .padding(vertical = SysalinTheme.spacing.md),
        horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm),
        contentPadding = androidx.compose.foundation.layout.PaddingValues(horizontal = SysalinTheme.spacing.screen.gutter)
    ) {
        items(sections.size, key = { sections[it].category }) { index -> tabItem(this, index) }
    }
        // CenterStart and CenterEnd follow layout direction, so in right-to-left layouts the
        // backward arrow sits at the right.
        AnimatedVisibility(tabsState.canScrollBackward, Modifier.align(Alignment.CenterStart), content = ComposableSingletonsSettingsScrollIndicatorsKt.leftArrowIcon)
        AnimatedVisibility(tabsState.canScrollForward, Modifier.align(Alignment.CenterEnd), content = ComposableSingletonsSettingsScrollIndicatorsKt.rightArrowIcon)
    }
}

/** One rail entry: icon and label, highlighted while its section is shown. */
@Composable
internal fun SettingsRailButton(
    label: String,
    selected: Boolean,
    focusRequester: FocusRequester?,
    icon: ImageVector?,
    iconRes: Int?,
    onGloballyPositioned: ((LayoutCoordinates) -> Unit)?,
    onClick: () -> Unit,
) {
    var modifier = Modifier.fillMaxWidth()
    if (focusRequester != null) modifier = modifier.focusRequester(focusRequester)
    // Set by onFocusChanged below, and read only inside the position callback.
    var focused by remember { mutableStateOf(false) }
    modifier = modifier.onFocusChanged {
        focused = it.isFocused
    }
    if (onGloballyPositioned != null) {
        // Only the focused entry reports its bounds, for the glide indicator.
        modifier = modifier.onGloballyPositioned { if (focused) onGloballyPositioned(it) }
    }
    SettingsEntrySurface(label, selected, icon, iconRes, onClick, modifier)
}

/** One top bar tab; [onFocused] runs whenever it gains focus. */
@Composable
internal fun SettingsTopBarTab(
    label: String,
    selected: Boolean,
    focusRequester: FocusRequester?,
    icon: ImageVector?,
    iconRes: Int?,
    onFocused: () -> Unit,
    onGloballyPositioned: (LayoutCoordinates) -> Unit,
    onClick: () -> Unit,
) {
    // A bare Modifier, unlike the rail entry's fillMaxWidth, so each tab is as wide as its
    // content.
    var modifier: Modifier = Modifier
    if (focusRequester != null) modifier = modifier.focusRequester(focusRequester)
    var focused by remember { mutableStateOf(false) }
    modifier = modifier
        .onFocusChanged {
            focused = it.isFocused
            if (it.isFocused) onFocused()
        }
        .onGloballyPositioned { if (focused) onGloballyPositioned(it) }
    SettingsEntrySurface(label, selected, icon, iconRes, onClick, modifier)
}

@Composable
private fun SettingsEntrySurface(
    label: String,
    selected: Boolean,
    icon: ImageVector?,
    iconRes: Int?,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    // Rail entries and tabs both draw here, so icon size, spacing and the secondary text colour
    // change for both.
    MenuEntrySurface(selected, onClick, modifier, contentColor = SysalinTheme.colors.textSecondary) {
        Row(
            modifier = Modifier.padding(horizontal = SysalinTheme.spacing.md, vertical = SysalinTheme.spacing.sm),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)
        ) {
            // Read from androidx.compose.material3's LocalContentColor, not tv-material3's, and
            // used for either kind of icon.
            val tint = androidx.compose.material3.LocalContentColor.current
            // A drawable resource id wins over a vector when both are given; it is loaded through
            // Coil's AsyncImage and tinted by a colour filter. With neither, only the label shows.
            if (iconRes != null) {
                AsyncImage(
                    model = iconRes,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    colorFilter = ColorFilter.tint(tint)
                )
            } else if (icon != null) {
                Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(20.dp), tint = tint)
            }
            // maxLines 1 keeps a long label from making its entry taller.
            Text(text = label, maxLines = 1, style = MaterialTheme.typography.titleSmall)
        }
    }
}

/** The selected section's content. */
@Composable
private fun SettingsDetail(category: SettingsCategory, onNavigate: (String) -> Unit, modifier: Modifier) {
    // The caller's modifier, which is the detail key handler, sits outermost, so it sees keys for
    // anything focused in the pane.
    Box(
        modifier
            .fillMaxSize()
            .focusGroup()
            .padding(horizontal = SysalinTheme.spacing.xl, vertical = SysalinTheme.spacing.lg)
    ) {
        // Each section's view models come from hiltViewModel(), resolved against the current
        // ViewModelStoreOwner, so they are kept while switching sections for as long as that owner
        // lives.
        when (category) {
            SettingsCategory.APPEARANCE -> AppearanceSettingsContent(hiltViewModel())
            SettingsCategory.LAYOUT -> LayoutSettingsContent(hiltViewModel())
            SettingsCategory.PLAYBACK -> PlaybackSettingsContent(hiltViewModel(), hiltViewModel())
            // Add-ons has no inline content, so the pane stays empty if ADDONS is set directly, as
            // selectFocusedTab can do for any category.
            SettingsCategory.ADDONS -> Unit
            // Account's content opens the full account screen through onNavigate.
            SettingsCategory.ACCOUNT -> AccountSettingsContent(onOpenAccount = { onNavigate(Screen.Account.route) })
            SettingsCategory.INTEGRATIONS -> IntegrationsSettingsContent(hiltViewModel(), hiltViewModel())
            SettingsCategory.ADVANCED -> AdvancedSettingsContent(hiltViewModel(), hiltViewModel(), hiltViewModel(), hiltViewModel(), onNavigate)
            SettingsCategory.ABOUT -> AboutSettingsContent(onNavigate)
            SettingsCategory.DEBUG -> DebugSettingsContent(hiltViewModel(), onNavigate)
        }
    }
}
