/*
 * Reads the layout preferences from the activity's data store and composes nothing until the menu
 * position is known. It then places one ShellContent under a top menu row, inside the legacy
 * NavigationDrawer, or beside the modern sidebar and floating pill. Focus moves between content
 * and menu through a few boolean flags: key handlers and clicks set them, and LaunchedEffects
 * reset them and then request focus. Deep links and launch intents wait until the back stack has
 * its first entry. The navigation view models live in a store the shell owns and clears when it
 * leaves.
 */
package com.sysalin.tv.ui.navigation

import com.sysalin.tv.ui.screens.account.AccountScreen
import com.sysalin.tv.ui.screens.account.SyncCodeClaimScreen
import com.sysalin.tv.ui.screens.account.SyncCodeGenerateScreen
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Explore
import androidx.compose.material.icons.outlined.LiveTv
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.draw.blur
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.platform.LocalContext
import androidx.activity.compose.LocalActivity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.LayoutDirection
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.DrawerValue
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.NavigationDrawer
import androidx.tv.material3.Surface
import androidx.tv.material3.Text
import androidx.tv.material3.rememberDrawerState
import coil3.compose.AsyncImage
import com.sysalin.tv.DrawerItem
import com.sysalin.tv.LegacyDrawerCloseKeyHandler
import com.sysalin.tv.LegacySidebarFocusKeyHandler
import com.sysalin.tv.MainActivity
import com.sysalin.tv.launchPendingIntent
import com.sysalin.tv.ModernSidebarCollapseKeyHandler
import com.sysalin.tv.ModernSidebarFocusKeyHandler
import com.sysalin.tv.R
import com.sysalin.tv.ViewModelStoreClearer
import com.sysalin.tv.aioplay.aioPlayGraph
import com.sysalin.tv.applyDiscoverRedirect
import com.sysalin.tv.clearOptimisticRoute
import com.sysalin.tv.collectAutoPlayNext
import com.sysalin.tv.domain.model.DiscoverLocation
import com.sysalin.tv.domain.model.NavigationMenuPosition
import com.sysalin.tv.handleDeepLink
import com.sysalin.tv.recordScreenRoute
import com.sysalin.tv.ui.screens.addon.AddonManagerScreen
import com.sysalin.tv.ui.screens.addon.CatalogOrderScreen
import com.sysalin.tv.ui.screens.calendar.calendarDestination
import com.sysalin.tv.ui.screens.collection.collectionDestinations
import com.sysalin.tv.ui.screens.library.libraryDestination
import com.sysalin.tv.ui.screens.search.searchDestinations
import com.sysalin.tv.ui.screens.detail.metaDetailsDestination
import com.sysalin.tv.ui.screens.detail.returnEpisodeToDetails
import com.sysalin.tv.ui.screens.cast.castDetailDestination
import com.sysalin.tv.ui.screens.tmdb.tmdbEntityBrowseDestination
import com.sysalin.tv.ui.screens.home.HomeDestination
import com.sysalin.tv.ui.screens.player.PlayerScreen
import com.sysalin.tv.ui.screens.player.PlayerViewModel
import com.sysalin.tv.ui.screens.stream.streamDestination
import com.sysalin.tv.ui.screens.settings.LicensesAttributionsScreen
import com.sysalin.tv.ui.screens.settings.SupportersContributorsScreen
import com.sysalin.tv.ui.screens.settings.SettingsScreen
import com.sysalin.tv.ui.screens.profile.ProfileSelectionMode
import com.sysalin.tv.ui.screens.profile.ProfileSelectionScreen
import com.sysalin.tv.ui.theme.SysalinComponents
import com.sysalin.tv.ui.theme.SysalinTheme
import com.sysalin.tv.ui.util.rememberDrawerItemFocusRequesters
import com.sysalin.tv.ui.components.posteroptions.PosterOptionsHost
import kotlinx.coroutines.flow.first

/**
 * The main shell: the NavHost beside the sidebar, in the style the layout settings choose. Legacy
 * is the tv NavigationDrawer, an icon rail that opens with labels while it holds focus. Modern is a
 * floating pill naming the current screen, which the sidebar replaces while it is expanded. Every
 * destination of [Screen] is in the NavHost.
 */
@Composable
fun SysalinAppShell(activity: MainActivity) {
    // The NavHost's view models live in a store of the shell's own, cleared when the shell leaves.
    val navViewModelStoreOwner = remember {
        // remember keeps this one store for the life of the shell instead of creating a new store
        // on each recomposition.
        object : ViewModelStoreOwner {
            override val viewModelStore = ViewModelStore()
        }
    }
    // ViewModelStoreClearer stands as the effect's dispose result, so it runs when the shell
    // leaves composition.
    DisposableEffect(navViewModelStoreOwner) { ViewModelStoreClearer(navViewModelStoreOwner) }

    val layoutPreferenceDataStore = activity.layoutPreferenceDataStore
    // The initial null means "not read yet"; the focus effect and the sidebar branch both wait
    // while it is null.
    val modernSidebarEnabled by layoutPreferenceDataStore.modernSidebarEnabled.collectAsState(initial = null)
    val discoverLocation by layoutPreferenceDataStore.discoverLocation.collectAsState(initial = null)
    val menuPosition by layoutPreferenceDataStore.navigationMenuPosition.collectAsState(initial = null)
    // Defaults to true until the stored value arrives, so blur applies during that moment.
    val sidebarBlurEnabled by layoutPreferenceDataStore.modernSidebarBlurEnabled.collectAsState(initial = true)

    val navController = rememberNavController()
    val navBackStackEntry by navController.currentBackStackEntryAsState()
    // Null until the NavHost has placed its first entry.
    val currentRoute = navBackStackEntry?.destination?.route

    val resources = LocalContext.current.resources
    // Rebuilt only when the Discover placement changes; Discover is listed only when it is placed
    // in the sidebar. Home is always added, so the list is never empty.
    val drawerItems = remember(discoverLocation) {
        buildList {
            add(DrawerItem(Screen.Home.route, resources.getString(R.string.nav_home), iconRes = R.raw.sidebar_home))
            add(DrawerItem(Screen.Search.route, resources.getString(R.string.nav_search), iconRes = R.raw.sidebar_search))
            if (discoverLocation == DiscoverLocation.SIDEBAR) {
                add(DrawerItem(Screen.Discover.route, resources.getString(R.string.nav_discover), icon = Icons.Outlined.Explore))
            }
            add(DrawerItem(Screen.Library.route, resources.getString(R.string.nav_library), iconRes = R.raw.sidebar_library))
            add(DrawerItem(Screen.AioPlayHome.route, resources.getString(R.string.nav_aioplay), icon = Icons.Outlined.LiveTv))
            add(DrawerItem(Screen.Settings.route, resources.getString(R.string.nav_settings), iconRes = R.raw.sidebar_settings))
        }
    }
    // One requester per entry route, looked up by route by the menus and the sidebar focus effect.
    val drawerFocusRequesters = rememberDrawerItemFocusRequesters(drawerItems)
    val contentFocusRequester = remember { FocusRequester() }

    // Index of the sidebar entry focused last, passed to the modern collapse key handler.
    val focusedDrawerIndex = remember { mutableIntStateOf(0) }
    val pendingSidebarFocusRequest = remember { mutableStateOf(false) }
    val pendingContentFocusTransfer = remember { mutableStateOf(false) }
    // Set when an entry is clicked and cleared by the route effect once the current route changes.
    val optimisticRoute = remember { mutableStateOf<String?>(null) }
    // Read only by the modern sidebar branch. The initial focus effect sets it true only when the
    // modern style is on.
    val isSidebarExpanded = remember { mutableStateOf(false) }

    val focusManager = LocalFocusManager.current
    val isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl
    val view = LocalView.current
    // A picked entry shows as selected before its navigation lands.
    val selectedRoute = optimisticRoute.value ?: currentRoute
    // The sidebar belongs to the top-level screens; before the first route that is Home.
    val showSidebar = currentRoute == null || drawerItems.any { it.route == currentRoute }

    // Runs on every route change, including the initial null.
    LaunchedEffect(currentRoute) {
        recordScreenRoute(view, currentRoute)
        clearOptimisticRoute(optimisticRoute)
    }
    LaunchedEffect(discoverLocation, currentRoute) {
        // Keyed on both values, so either a preference change or a navigation re-runs the redirect
        // check.
        applyDiscoverRedirect(discoverLocation, currentRoute, navController)
    }
    // Links wait for the graph (a first destination); the shell shows only once the start's
    // layout choice is made, so the layout counts as chosen.
    val context = LocalContext.current
    // The first back stack entry exists once the NavHost has set its start destination.
    val graphReady = navBackStackEntry != null
    LaunchedEffect(activity.pendingDeepLinkUrl.value, graphReady) {
        // Being a key, graphReady turning true re-runs this effect, so a link that arrived early
        // is handled then.
        if (!graphReady) return@LaunchedEffect
        handleDeepLink(
            layoutChosen = true,
            activity = activity,
            navController = navController,
            context = context,
            pendingDeepLink = activity.pendingDeepLinkUrl
        )
    }
    // The external player's auto-next opens the next episode's streams.
    LaunchedEffect(navController) { activity.collectAutoPlayNext(navController) }
    // A launcher or Watch Next intent opens its title (or its stream) once the graph is there.
    LaunchedEffect(activity.pendingLaunchIntent.value, graphReady) {
        // Same wait as for deep links, and re-run when either the intent or readiness changes.
        if (!graphReady) return@LaunchedEffect
        launchPendingIntent(
            layoutChosen = true,
            activity = activity,
            navController = navController,
            pendingLaunch = activity.pendingLaunchIntent
        )
    }
    // Once the style is known (and again when it changes) focus goes to the content, or to the
    // sidebar when the content has nothing focusable.
    LaunchedEffect(modernSidebarEnabled) {
        // Null while the preference is unread; the effect re-runs once it is known.
        if (modernSidebarEnabled == null) return@LaunchedEffect
        // Waits one frame so the content is composed and its focus nodes are attached before the
        // request.
        withFrameNanos { }
        // When the content takes no focus, the modern sidebar is expanded (the legacy style keeps
        // false) and focus is queued for the sidebar.
        if (!contentFocusRequester.tryRequestFocus()) {
            isSidebarExpanded.value = modernSidebarEnabled == true
            pendingSidebarFocusRequest.value = true
        }
    }
    // Consumes the flag that key handlers set to move focus into the sidebar.
    LaunchedEffect(pendingSidebarFocusRequest.value) {
        if (!pendingSidebarFocusRequest.value) return@LaunchedEffect
        // Reset first, so that setting it true again later re-triggers this effect.
        pendingSidebarFocusRequest.value = false
        // Prefers the entry being navigated to, then the current route's entry. Off the menu
        // routes it falls back to the first entry, Home.
        val target = drawerItems.firstOrNull { it.route == selectedRoute } ?: drawerItems.first()
        // A route with no requester is skipped by the ?. call.
        drawerFocusRequesters[target.route]?.tryRequestFocus()
    }
    // Also keyed on the back stack entry, so a navigation that lands after the flag was set
    // restarts the wait on the new entry.
    LaunchedEffect(pendingContentFocusTransfer.value, navBackStackEntry) {
        if (!pendingContentFocusTransfer.value) return@LaunchedEffect
        // The destination is resumed once its transition ends, when the screen it replaced (which
        // could take the focus) has gone.
        navBackStackEntry?.lifecycle?.currentStateFlow?.first { it.isAtLeast(Lifecycle.State.RESUMED) }
        // Cleared before the request, so a failed attempt does not keep retrying on every entry
        // change.
        pendingContentFocusTransfer.value = false
        // The sidebar gives way only once the content holds focus.
        if (contentFocusRequester.tryRequestFocus()) isSidebarExpanded.value = false
    }

    // Clicking the current route skips navigation but still asks for focus to move to the content.
    val onDrawerItemClick: (DrawerItem) -> Unit = { item ->
        if (item.route != currentRoute) {
            optimisticRoute.value = item.route
            // Popping to the start with saveState, and restoring on arrival, gives each menu
            // destination its own saved back stack. launchSingleTop avoids stacking a second copy
            // of the same entry.
            navController.navigate(item.route) {
                popUpTo(navController.graph.findStartDestination().id) { saveState = true }
                launchSingleTop = true
                restoreState = true
            }
        }
        pendingContentFocusTransfer.value = true
    }
    // Sidebar size tokens: the widths for collapsed, expanded and transient states, plus spacing
    // and icon size.
    val sidebar = SysalinComponents.tokens.sidebar

    // Nothing until the settings are read, so the shell never starts in another style.
    if (menuPosition == null) return
    // The top position ignores the sidebar style preference entirely.
    if (menuPosition == NavigationMenuPosition.TOP) {
        // The menu as a row above the screens; Up from the content's top reaches it.
        Column(Modifier.fillMaxSize()) {
            // The menu row shows only on menu routes; elsewhere the content fills the column.
            if (showSidebar) {
                TopMenuItems(
                    drawerItems = drawerItems,
                    selectedRoute = selectedRoute,
                    focusRequesters = drawerFocusRequesters,
                    onItemClick = onDrawerItemClick
                )
            }
            // weight(1f) gives the content all the height below the menu row.
            ShellContent(
                navController = navController,
                navViewModelStoreOwner = navViewModelStoreOwner,
                contentFocusRequester = contentFocusRequester,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
            )
        }
        // Returns so that neither sidebar branch below is composed.
        return
    }
    // Null means the style is unread, so nothing is composed until it arrives.
    when (modernSidebarEnabled) {
        null -> Unit
        false -> {
            // Starts closed each time this branch enters composition.
            val drawerState = rememberDrawerState(DrawerValue.Closed)
            // Bumped by the close key handler. As an effect key, it re-runs the focus hand-off
            // even when the drawer value has not changed.
            val legacyDrawerInteractionVersion = remember { mutableIntStateOf(0) }
            // Tracks whether focus is anywhere inside the drawer, updated through onFocusChanged
            // below.
            var drawerHasFocus by remember { mutableStateOf(false) }
            // A drawer closed by its keys hands focus to the content; every key press in the
            // drawer retries, for content that had nothing focusable at the last one.
            LaunchedEffect(drawerState.currentValue, legacyDrawerInteractionVersion.intValue) {
                // Moves focus only while the drawer holds it, so a closed drawer whose focus
                // already left is not disturbed.
                if (drawerState.currentValue == DrawerValue.Closed && drawerHasFocus) {
                    contentFocusRequester.tryRequestFocus()
                }
            }
            // The drawer's width and labels follow its own open state, which the key handlers
            // drive.
            NavigationDrawer(
                drawerContent = { drawerValue ->
                    if (showSidebar) {
                        // Open shows labels at the expanded width; closed shows icons only at the
                        // collapsed width.
                        val open = drawerValue == DrawerValue.Open
                        SidebarItems(
                            drawerItems = drawerItems,
                            selectedRoute = selectedRoute,
                            focusRequesters = drawerFocusRequesters,
                            showLabels = open,
                            onItemFocused = { focusedDrawerIndex.intValue = it },
                            onItemClick = onDrawerItemClick,
                            modifier = Modifier
                                .fillMaxHeight()
                                .width(if (open) sidebar.expandedWidth else sidebar.collapsedWidth)
                                .background(SysalinTheme.colors.background)
                                .onFocusChanged { drawerHasFocus = it.hasFocus }
                                .onPreviewKeyEvent(
                                    LegacyDrawerCloseKeyHandler(
                                        isRtl = isRtl,
                                        drawerState = drawerState,
                                        legacyDrawerInteractionVersionDelegate = legacyDrawerInteractionVersion,
                                        pendingContentFocusTransferDelegate = pendingContentFocusTransfer
                                    )
                                )
                        )
                    }
                },
                drawerState = drawerState
            ) {
                // onKeyEvent sees only the keys the focused content did not consume. The legacy
                // handler can then send focus toward the drawer.
                ShellContent(
                    navController = navController,
                    navViewModelStoreOwner = navViewModelStoreOwner,
                    contentFocusRequester = contentFocusRequester,
                    modifier = Modifier
                        .fillMaxSize()
                        .onKeyEvent(
                            LegacySidebarFocusKeyHandler(
                                isRtl = isRtl,
                                showSidebar = showSidebar,
                                drawerState = drawerState,
                                focusManager = focusManager,
                                pendingSidebarFocusRequestDelegate = pendingSidebarFocusRequest
                            )
                        )
                )
            }
        }
        // The modern style: content fills the box, and the expanded sidebar or the pill is drawn
        // over it.
        true -> {
            // Toggled by the content key handler, so the pill drops its label while the content is
            // in use.
            val isFloatingPillIconOnly = remember { mutableStateOf(false) }
            // Set by both key handlers when the sidebar should collapse back to the content.
            val sidebarCollapsePending = remember { mutableStateOf(false) }
            // Search and Settings move Up and Down inside a form, with nothing scrolling under
            // the pill, so it keeps its label there.
            val keepFloatingPillExpanded =
                currentRoute == Screen.Search.route || currentRoute == Screen.Settings.route
            // Like the sidebar focus flag, this is reset before acting so a later request fires
            // again.
            LaunchedEffect(sidebarCollapsePending.value) {
                if (!sidebarCollapsePending.value) return@LaunchedEffect
                sidebarCollapsePending.value = false
                // With nothing focusable in the content the sidebar stays expanded.
                if (contentFocusRequester.tryRequestFocus()) isSidebarExpanded.value = false
            }
            // Children draw in order, so the sidebar and pill added after the content lie on top
            // of it.
            Box(Modifier.fillMaxSize()) {
                // The blur is applied only while the expanded sidebar is actually shown over the
                // content.
                ShellContent(
                    navController = navController,
                    navViewModelStoreOwner = navViewModelStoreOwner,
                    contentFocusRequester = contentFocusRequester,
                    modifier = Modifier
                        .fillMaxSize()
                        // The expanded sidebar lies over the content, blurred behind it unless switched off.
                        .then(if (sidebarBlurEnabled && showSidebar && isSidebarExpanded.value) Modifier.blur(SysalinTheme.spacing.sm) else Modifier)
                        .onKeyEvent(
                            ModernSidebarFocusKeyHandler(
                                showSidebar = showSidebar,
                                keepFloatingPillExpanded = keepFloatingPillExpanded,
                                isRtl = isRtl,
                                focusManager = focusManager,
                                isSidebarExpandedDelegate = isSidebarExpanded,
                                isFloatingPillIconOnlyDelegate = isFloatingPillIconOnly,
                                sidebarCollapsePendingDelegate = sidebarCollapsePending,
                                pendingSidebarFocusRequestDelegate = pendingSidebarFocusRequest
                            )
                        )
                )
                // The expanded sidebar replaces the pill instead of sitting beside it.
                if (showSidebar && isSidebarExpanded.value) {
                    SidebarItems(
                        drawerItems = drawerItems,
                        selectedRoute = selectedRoute,
                        focusRequesters = drawerFocusRequesters,
                        showLabels = true,
                        onItemFocused = { focusedDrawerIndex.intValue = it },
                        onItemClick = onDrawerItemClick,
                        modifier = Modifier
                            .fillMaxHeight()
                            .width(sidebar.transientActiveWidth)
                            .background(SysalinTheme.colors.backgroundElevated)
                            .onPreviewKeyEvent(
                                ModernSidebarCollapseKeyHandler(
                                    sidebarTopBoundaryIndex = 0,
                                    drawerItems = drawerItems,
                                    isRtl = isRtl,
                                    isSidebarExpandedDelegate = isSidebarExpanded,
                                    focusedDrawerIndexDelegate = focusedDrawerIndex,
                                    pendingContentFocusTransferDelegate = pendingContentFocusTransfer,
                                    sidebarCollapsePendingDelegate = sidebarCollapsePending
                                )
                            )
                    )
                } else if (showSidebar) {
                    // The pill shows only when the selected route is a menu entry. It already
                    // reflects a clicked entry before navigation lands.
                    drawerItems.firstOrNull { it.route == selectedRoute }?.let { item ->
                        FloatingPill(item = item, iconOnly = isFloatingPillIconOnly.value)
                    }
                }
            }
        }
    }
}

/**
 * The NavHost, start Home, in a focus group the shell moves focus into. It keeps its view models
 * in [navViewModelStoreOwner].
 */
@Composable
private fun ShellContent(
    navController: NavHostController,
    navViewModelStoreOwner: ViewModelStoreOwner,
    contentFocusRequester: FocusRequester,
    modifier: Modifier
) {
    // The requester sits outside focusGroup, so tryRequestFocus with Enter moves focus into a
    // focusable child of the group.
    Box(modifier.focusRequester(contentFocusRequester).focusGroup()) {
        // NavHost takes its view model store from LocalViewModelStoreOwner, so back stack entries
        // keep their view models in the shell's store. PosterOptionsHost is called outside this
        // provider.
        CompositionLocalProvider(LocalViewModelStoreOwner provides navViewModelStoreOwner) {
            // The destination helpers register the routes of Screen; the remaining destinations
            // are declared directly here.
            NavHost(
                navController = navController,
                startDestination = Screen.Home.route,
                modifier = Modifier.fillMaxSize()
            ) {
                searchDestinations(navController)
                libraryDestination(navController)
                composable(Screen.Home.route) { HomeDestination(navController) }
                composable(Screen.Settings.route) {
                    SettingsScreen(onNavigate = { route -> navController.navigate(route) })
                }
                composable(Screen.AddonManager.route) {
                    AddonManagerScreen(onNavigateToCatalogOrder = { navController.navigate(Screen.CatalogOrder.route) })
                }
                composable(Screen.CatalogOrder.route) { CatalogOrderScreen() }
                composable(Screen.Account.route) {
                    AccountScreen(
                        onBackPress = { navController.popBackStack() },
                        onNavigateToSyncCodeGenerate = { navController.navigate(Screen.SyncCodeGenerate.route) },
                        onNavigateToSyncCodeClaim = { navController.navigate(Screen.SyncCodeClaim.route) }
                    )
                }
                composable(Screen.SyncCodeGenerate.route) {
                    SyncCodeGenerateScreen(onBackPress = { navController.popBackStack() })
                }
                composable(Screen.SyncCodeClaim.route) {
                    SyncCodeClaimScreen(onBackPress = { navController.popBackStack() })
                }
                // The profile picker from inside the app, editing first; choosing a profile goes back.
                composable(Screen.Profiles.route) {
                    // Avatar catalog and PIN states are read from the activity's current state
                    // values.
                    val activity = LocalActivity.current as MainActivity
                    ProfileSelectionScreen(
                        avatarCatalog = activity.avatarCatalog.value,
                        profilePinStates = activity.profilePinStates.value,
                        onProfileSelected = {
                            activity.startupSyncService.requestSyncNow()
                            navController.popBackStack()
                        },
                        initialMode = ProfileSelectionMode.Management,
                    )
                }
                composable(Screen.LicensesAttributions.route) { LicensesAttributionsScreen() }
                composable(Screen.SupportersContributors.route) {
                    SupportersContributorsScreen(onBack = { navController.popBackStack() })
                }
                calendarDestination(navController)
                collectionDestinations(navController)
                metaDetailsDestination(navController)
                castDetailDestination(navController)
                tmdbEntityBrowseDestination(navController)
                streamDestination(navController)
                composable(Screen.Player.route) {
                    // The Back handler reads this view model to learn which episode was playing.
                    val playerViewModel: PlayerViewModel = hiltViewModel()
                    // The season and episode are handed to returnEpisodeToDetails before the pop,
                    // while the player entry is still current.
                    PlayerScreen(onBack = {
                        val played = playerViewModel.uiState.value
                        navController.returnEpisodeToDetails(played.currentSeason, played.currentEpisode)
                        navController.popBackStack()
                    }, viewModel = playerViewModel)
                }
                aioPlayGraph(navController)
            }
        }
        // Poster long-press options of any screen, over the content.
        PosterOptionsHost()
    }
}

/** The drawer entries, top to bottom; labels only when [showLabels]. */
@Composable
private fun SidebarItems(
    drawerItems: List<DrawerItem>,
    selectedRoute: String?,
    focusRequesters: Map<String, FocusRequester>,
    showLabels: Boolean,
    onItemFocused: (Int) -> Unit,
    onItemClick: (DrawerItem) -> Unit,
    modifier: Modifier
) {
    // Sidebar tokens supply the spacing between entries and the icon size.
    val sidebar = SysalinComponents.tokens.sidebar
    // Focus entering the column is redirected to the selected entry. When that route has no
    // requester, the ?. does nothing and the default entry choice applies.
    Column(
        modifier
            // Focus coming in from the content lands on the selected entry.
            .focusProperties { onEnter = { focusRequesters[selectedRoute]?.requestFocus() } }
            .focusGroup()
            .padding(horizontal = SysalinTheme.spacing.sm, vertical = SysalinTheme.spacing.xxxl),
        verticalArrangement = Arrangement.spacedBy(sidebar.itemSpacing)
    ) {
        // key(item.route) keeps each entry's state tied to its route when Discover is inserted or
        // removed.
        drawerItems.forEachIndexed { index, item ->
            key(item.route) {
                // getValue throws when an entry's route has no requester in the map, so the map
                // must cover every entry.
                MenuEntrySurface(
                    selected = item.route == selectedRoute,
                    onClick = { onItemClick(item) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .focusRequester(focusRequesters.getValue(item.route))
                        .onFocusChanged { if (it.isFocused) onItemFocused(index) }
                ) {
                    Row(
                        modifier = Modifier.padding(SysalinTheme.spacing.sm),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md)
                    ) {
                        // The icon carries the label as its description only when the text label
                        // is hidden.
                        DrawerItemIcon(
                            item = item,
                            contentDescription = if (showLabels) null else item.label,
                            modifier = Modifier.size(sidebar.iconSize)
                        )
                        // Labels appear in the legacy drawer while open and always in the expanded
                        // modern sidebar.
                        if (showLabels) {
                            Text(text = item.label, maxLines = 1, style = MaterialTheme.typography.titleSmall)
                        }
                    }
                }
            }
        }
    }
}

/** The menu above the screens: each entry's icon and label in a row. */
@Composable
private fun TopMenuItems(
    drawerItems: List<DrawerItem>,
    selectedRoute: String?,
    focusRequesters: Map<String, FocusRequester>,
    onItemClick: (DrawerItem) -> Unit,
) {
    // Focus entering the row lands on the selected entry, the same way as in the sidebar column.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(SysalinTheme.colors.background)
            .focusProperties { onEnter = { focusRequesters[selectedRoute]?.requestFocus() } }
            .focusGroup()
            .padding(horizontal = SysalinTheme.spacing.xl, vertical = SysalinTheme.spacing.sm),
        horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)
    ) {
        // Same route keys and requesters as the sidebar, so the sidebar focus effect can use them
        // here too.
        drawerItems.forEach { item ->
            key(item.route) {
                MenuEntrySurface(
                    selected = item.route == selectedRoute,
                    onClick = { onItemClick(item) },
                    modifier = Modifier.focusRequester(focusRequesters.getValue(item.route))
                ) {
                    Row(
                        modifier = Modifier.padding(horizontal = SysalinTheme.spacing.md, vertical = SysalinTheme.spacing.sm),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)
                    ) {
                        DrawerItemIcon(item = item, contentDescription = item.label, modifier = Modifier.size(SysalinComponents.tokens.sidebar.iconSize))
                        Text(text = item.label, maxLines = 1, style = MaterialTheme.typography.titleSmall)
                    }
                }
            }
        }
    }
}

/**
 * A menu entry's pill (the sidebar's, the top menu's, the settings rail's): lit while [selected],
 * its content [contentColor] otherwise; the accent colour in focus, without growing.
 */
@Composable
internal fun MenuEntrySurface(
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier,
    contentColor: Color = SysalinTheme.colors.textTertiary,
    content: @Composable BoxScope.() -> Unit
) {
    // focusedScale 1f keeps the pill from growing. In focus, the secondary colours replace both
    // the selected and unselected colours.
    Surface(
        onClick = onClick,
        modifier = modifier,
        shape = ClickableSurfaceDefaults.shape(RoundedCornerShape(SysalinTheme.radii.full)),
        colors = ClickableSurfaceDefaults.colors(
            containerColor = if (selected) SysalinTheme.colors.focusBackground else Color.Transparent,
            contentColor = if (selected) SysalinTheme.colors.textPrimary else contentColor,
            focusedContainerColor = SysalinTheme.colors.secondary,
            focusedContentColor = SysalinTheme.colors.onSecondary
        ),
        scale = ClickableSurfaceDefaults.scale(focusedScale = 1f),
        content = content
    )
}

/** The modern sidebar while collapsed: the current entry's icon, and its label unless [iconOnly]. */
@Composable
private fun FloatingPill(item: DrawerItem, iconOnly: Boolean) {
    // The outer padding spaces the pill from the screen edge, and the inner padding sits inside
    // its background. animateContentSize animates the width change when the label appears or goes.
    Row(
        modifier = Modifier
            .padding(SysalinTheme.spacing.xl)
            .background(SysalinTheme.colors.backgroundElevated, RoundedCornerShape(SysalinTheme.radii.full))
            .padding(horizontal = SysalinTheme.spacing.md, vertical = SysalinTheme.spacing.sm)
            .animateContentSize(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)
    ) {
        // Provides textPrimary, which DrawerItemIcon reads as its tint.
        CompositionLocalProvider(LocalContentColor provides SysalinTheme.colors.textPrimary) {
            DrawerItemIcon(
                item = item,
                contentDescription = if (iconOnly) item.label else null,
                modifier = Modifier.size(SysalinComponents.tokens.sidebar.iconSize)
            )
            // The label shows unless the content key handler has made the pill icon-only.
            if (!iconOnly) {
                Text(text = item.label, maxLines = 1, style = MaterialTheme.typography.titleSmall)
            }
        }
    }
}

/** The entry's raw image (through Coil, which reads raw resources) or vector, in the content colour. */
@Composable
private fun DrawerItemIcon(item: DrawerItem, contentDescription: String?, modifier: Modifier) {
    // The tint comes from LocalContentColor, so each caller's colour applies to both raw and
    // vector icons.
    val tint = LocalContentColor.current
    // iconRes takes precedence over icon; an entry with neither draws nothing.
    if (item.iconRes != null) {
        AsyncImage(
            model = item.iconRes,
            contentDescription = contentDescription,
            modifier = modifier,
            colorFilter = ColorFilter.tint(tint)
        )
    } else if (item.icon != null) {
        Icon(imageVector = item.icon, contentDescription = contentDescription, modifier = modifier, tint = tint)
    }
}

/** Focus into the requester's node; false when it is not attached or holds nothing focusable. */
private fun FocusRequester.tryRequestFocus(): Boolean =
    runCatching { requestFocus(FocusDirection.Enter) }.getOrDefault(false)
