/*
 * Hosts the AioPlay home and its sign-in form, both driven by one AioPlayUiState flow from the
 * view model. AioPlayRoot picks a blank screen, the sign-in form or the home from isSessionLoaded
 * and session. It passes the view model's actions as function objects remembered per view model.
 * AioPlayHome owns the focus state that the nav list and grid share: a focus zone, one requester
 * per catalog, and one for the grid's first card. It also sends Back from the grid to the selected
 * catalog. AioPlayContent then picks the loader, error, empty state or grid, in that order of
 * priority.
 */
package com.sysalin.tv.aioplay

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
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
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.tv.material3.Button
import androidx.tv.material3.FilterChip
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.sysalin.tv.R
import com.sysalin.tv.ui.components.EmptyScreenState
import com.sysalin.tv.ui.components.LoadingIndicator
import com.sysalin.tv.ui.navigation.Screen
import com.sysalin.tv.ui.theme.SysalinTheme

/**
 * The AioPlay home ("aioplay_home"): the sign-in form while signed out, else the sections (Live,
 * VOD, Continue Watching), the section's catalogs in a nav list and the selected catalog's items
 * in a grid (posters for VOD, landscape art otherwise). Back in the grid returns to the nav list.
 */
@Composable
fun AioPlayRoot(
    navController: NavHostController,
    viewModel: AioPlayViewModel = hiltViewModel()
) {
    // Every branch below reads this one snapshot, so a change to any field recomposes the root.
    val state by viewModel.uiState.collectAsState()
    // This pops the AioPlay home itself. The form's Back button, the error view's Back and the
    // home's onBack all use it.
    val onBack: () -> Unit = { navController.popBackStack() }
    when {
        // Nothing until the stored session is read.
        !state.isSessionLoaded -> Box(Modifier.fillMaxSize().background(SysalinTheme.colors.background))
        // Signed out. The callback is remembered per view model, so the same object is passed on
        // each recomposition.
        state.session == null -> AioPlaySignIn(
            state = state,
            onSignIn = remember(viewModel) { SignInReference(viewModel) },
            onBack = onBack
        )
        else -> AioPlayHome(
            state = state,
            onSection = remember(viewModel) { AioPlaySelectSectionFunction(viewModel) },
            onCatalog = remember(viewModel) { AioPlaySelectCatalogFunction(viewModel) },
            onRefresh = remember(viewModel) { AioPlayRefreshCatalogFunction(viewModel) },
            onSignOut = remember(viewModel) { AioPlaySignOutFunction(viewModel) },
            onItem = { item -> navController.navigate(Screen.AioPlayDetails.createRoute(item.type, item.id)) },
            onPlaybackSettings = { navController.navigate(Screen.Settings.route) },
            onBack = onBack
        )
    }
}

/**
 * Username and password live only in this composable and go to onSignIn when the button is
 * pressed. The error text and busy flag come from the view model's state.
 */
@Composable
private fun AioPlaySignIn(
    state: AioPlayUiState,
    onSignIn: (String, String) -> Unit,
    onBack: () -> Unit
) {
    // Held with remember, so both fields start empty each time the form enters composition, for
    // example after signing out.
    var username by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    val usernameFocusRequester = remember { FocusRequester() }
    // Waiting one frame lets the username field's requester attach before it takes focus.
    // runCatching drops the failure if it isn't attached yet.
    LaunchedEffect(Unit) {
        withFrameNanos { }
        runCatching { usernameFocusRequester.requestFocus() }
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(SysalinTheme.colors.background)
            .padding(SysalinTheme.spacing.screen.gutter),
        verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(painter = painterResource(R.drawable.aioplay_brand), contentDescription = null, modifier = Modifier.size(64.dp))
        Text(text = "AioPlay", color = SysalinTheme.colors.textPrimary, style = MaterialTheme.typography.headlineMedium)
        Text(
            text = "Sign in with your AioPlay account.",
            color = SysalinTheme.colors.textSecondary,
            style = MaterialTheme.typography.bodyLarge
        )
        // Only the username field gets a requester. The password field is reached by moving focus
        // from it.
        SignInField(
            value = username,
            onValueChange = { username = it },
            placeholder = "Username",
            password = false,
            modifier = Modifier.testTag(AioPlayTestTags.USERNAME_INPUT),
            focusRequester = usernameFocusRequester
        )
        SignInField(
            value = password,
            onValueChange = { password = it },
            placeholder = "Password",
            password = true,
            modifier = Modifier.testTag(AioPlayTestTags.PASSWORD_INPUT)
        )
        // The error from the last attempt stays visible until the view model clears it.
        state.signInError?.let {
            Text(text = it, color = SysalinTheme.colors.error, style = MaterialTheme.typography.bodyMedium)
        }
        Row(horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md)) {
            // The button is disabled while isSigningIn is true, so repeated presses don't send
            // parallel requests.
            Button(onClick = { onSignIn(username, password) }, enabled = !state.isSigningIn) {
                Text(text = if (state.isSigningIn) "Signing in…" else "Sign in")
            }
            Button(onClick = onBack, content = ComposableSingletonsAioPlayRoot.backButton)
        }
    }
}

@Composable
private fun SignInField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    password: Boolean,
    modifier: Modifier,
    focusRequester: FocusRequester? = null
) {
    // Set from onFocusChanged and used only to draw the border: a thicker focus-ring stroke when
    // focused, a hairline otherwise.
    var isFocused by remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(SysalinTheme.radii.md)
    // Background and border come before padding, so they cover the padded box with the text inside
    // it. The focus requester is added only when one is given. Username asks the keyboard for
    // Next, password for Done.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier
            .width(360.dp)
            .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
            .background(SysalinTheme.colors.backgroundCard, shape)
            .border(
                BorderStroke(
                    if (isFocused) SysalinTheme.spacing.xxs else SysalinTheme.spacing.hairline,
                    if (isFocused) SysalinTheme.colors.focusRing else SysalinTheme.colors.border
                ),
                shape
            )
            .padding(horizontal = SysalinTheme.spacing.lg, vertical = SysalinTheme.spacing.md)
            .onFocusChanged { isFocused = it.isFocused },
        textStyle = MaterialTheme.typography.bodyLarge.copy(color = SysalinTheme.colors.textPrimary),
        keyboardOptions = KeyboardOptions(
            keyboardType = if (password) KeyboardType.Password else KeyboardType.Text,
            imeAction = if (password) ImeAction.Done else ImeAction.Next
        ),
        singleLine = true,
        visualTransformation = if (password) PasswordVisualTransformation() else VisualTransformation.None,
        cursorBrush = SolidColor(SysalinTheme.colors.textPrimary),
        decorationBox = { innerTextField ->
            if (value.isEmpty()) {
                // The placeholder is drawn only while the value is empty, in the same box as the
                // inner text field.
                Text(text = placeholder, color = SysalinTheme.colors.textTertiary, maxLines = 1)
            }
            innerTextField()
        }
    )
}

@Composable
private fun AioPlayHome(
    state: AioPlayUiState,
    onSection: (AioPlaySection) -> Unit,
    onCatalog: (AioPlayCatalog) -> Unit,
    onRefresh: () -> Unit,
    onSignOut: () -> Unit,
    onItem: (AioPlayItem) -> Unit,
    onPlaybackSettings: () -> Unit,
    onBack: () -> Unit
) {
    // Starts at NAV and is passed to both the catalog rows and the grid items. The Back handler
    // below reads it.
    val focusZone = remember { mutableStateOf(AioPlayHomeFocusZone.NAV) }
    // One requester per catalog's selectionKey, rebuilt whenever the catalog list changes. If two
    // catalogs share a key, associate keeps only the last one's requester.
    val navFocusRequesters = remember(state.catalogs) { state.catalogs.associate { it.selectionKey to FocusRequester() } }
    // Passed to the grid content, where the first card uses it as the initial focus target.
    val firstContentFocus = remember { FocusRequester() }
    // The first items shown take the focus once; later loads leave it where the user put it.
    var contentFocused by remember { mutableStateOf(false) }
    // Runs on each new item list, but returns once focus has been taken. Empty lists don't count.
    // contentFocused becomes true only if requestFocus didn't throw, so a failed try is repeated
    // on the next list.
    LaunchedEffect(state.items) {
        if (contentFocused || state.items.isEmpty()) return@LaunchedEffect
        withFrameNanos { }
        contentFocused = runCatching { firstContentFocus.requestFocus() }.isSuccess
    }
    // Back in the grid goes to the selected catalog; in the nav list it leaves the screen.
    val selectedNavFocus = navFocusRequesters[state.selectedCatalogId]
    // Enabled only while focus is in the grid and the selected catalog has a requester. When
    // selectedCatalogId is null or not in the map, this handler doesn't take Back.
    BackHandler(enabled = focusZone.value == AioPlayHomeFocusZone.CONTENT && selectedNavFocus != null) {
        runCatching { selectedNavFocus?.requestFocus() }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(SysalinTheme.colors.background)
            .padding(horizontal = SysalinTheme.spacing.screen.gutter, vertical = SysalinTheme.spacing.xl),
        verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.lg)
    ) {
        // The header sits on top. The nav list and the content split the rest of the height
        // through weight.
        AioPlayHeader(state, onSection, onRefresh, onPlaybackSettings, onSignOut)
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.xl)
        ) {
            val catalogs = state.catalogs
            // With no catalogs the list is left out, and the content box takes the full width.
            if (catalogs.isNotEmpty()) {
                LazyColumn(
                    modifier = Modifier
                        .width(220.dp)
                        .fillMaxHeight()
                        .testTag(AioPlayTestTags.CATALOG_LIST),
                    verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.xs)
                ) {
                    // Cards are keyed by selectionKey. Lazy lists require unique keys, so
                    // duplicate catalog ids would fail here.
                    items(
                        count = catalogs.size,
                        key = HomeItemKeyLookup({ it.selectionKey }, catalogs),
                        contentType = HomeContentTypeLookup(NullItemKey, catalogs)
                    ) { index ->
                        NavCardItemContent(catalogs, navFocusRequesters, state, onCatalog, focusZone)(this, index)
                    }
                }
            }
            // The grid area takes whatever width the nav list leaves.
            Box(Modifier.weight(1f).fillMaxHeight()) {
                AioPlayContent(state, onItem, onRefresh, onBack, firstContentFocus, focusZone)
            }
        }
    }
}

@Composable
private fun AioPlayHeader(
    state: AioPlayUiState,
    onSection: (AioPlaySection) -> Unit,
    onRefresh: () -> Unit,
    onPlaybackSettings: () -> Unit,
    onSignOut: () -> Unit
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md)
    ) {
        // The title and the account's display name take the free width, pushing the chips and
        // buttons to the right.
        Column(Modifier.weight(1f)) {
            Text(text = "AioPlay", color = SysalinTheme.colors.textPrimary, style = MaterialTheme.typography.headlineSmall)
            state.session?.let {
                Text(text = it.displayName, color = SysalinTheme.colors.textSecondary, style = MaterialTheme.typography.bodyMedium)
            }
        }
        // One chip per section in enum order. The chip matching state.section shows as selected.
        AioPlaySection.entries.forEach { section ->
            FilterChip(selected = state.section == section, onClick = { onSection(section) }) {
                Text(text = section.label)
            }
        }
        Button(onClick = onRefresh, content = ComposableSingletonsAioPlayRoot.refreshButton)
        Button(onClick = onPlaybackSettings, content = ComposableSingletonsAioPlayRoot.playbackSettingsIcon)
        Button(onClick = onSignOut, content = ComposableSingletonsAioPlayRoot.signOutButton)
    }
}

@Composable
private fun AioPlayContent(
    state: AioPlayUiState,
    onItem: (AioPlayItem) -> Unit,
    onRefresh: () -> Unit,
    onBack: () -> Unit,
    firstContentFocus: FocusRequester,
    focusZone: MutableState<AioPlayHomeFocusZone>
) {
    val items = state.items
    when {
        // The order sets the priority: while isLoading is true, any error or old items stay
        // hidden, and an error hides the items.
        state.isLoading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { LoadingIndicator() }
        // Retry runs the refresh action. Back pops the whole screen rather than returning focus to
        // the nav list.
        state.error != null -> Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.lg, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(text = state.error, color = SysalinTheme.colors.textPrimary, style = MaterialTheme.typography.bodyLarge)
            Row(horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md)) {
                Button(onClick = onRefresh, content = ComposableSingletonsAioPlayRoot.retryButton)
                Button(onClick = onBack, content = ComposableSingletonsAioPlayRoot.backButtonSecond)
            }
        }
        // The empty text depends on the section: Continue Watching says nothing is in progress;
        // the other sections say the catalog is empty.
        items.isEmpty() -> EmptyScreenState(
            title = if (state.section == AioPlaySection.CONTINUE) "Nothing to continue yet" else "This catalog is empty"
        )
        else -> {
            // Only VOD uses posters; Live and Continue Watching use 16:9 art. Leaving spacing
            // aside, a 900dp-wide area fits 6 poster columns (900/130) or 4 wide ones (900/220).
            val posterMode = state.section == AioPlaySection.VOD
            LazyVerticalGrid(
                columns = GridCells.Adaptive(if (posterMode) 130.dp else 220.dp),
                modifier = Modifier.fillMaxSize().testTag(AioPlayTestTags.CONTENT_GRID),
                contentPadding = PaddingValues(SysalinTheme.spacing.sm),
                horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.lg),
                verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.lg)
            ) {
                // Each key joins type and id, so a movie and a series with the same id stay
                // distinct. Every item spans one cell.
                items(
                    count = items.size,
                    key = GridItemKeyLookup({ "${it.type}:${it.id}" }, items),
                    span = GridSpanLookup({ _, _ -> GridItemSpan(1) }, items),
                    contentType = GridContentTypeLookup(GridNullItemKey, items)
                ) { index ->
                    ContentItemContent(items, posterMode, onItem, state, firstContentFocus, focusZone)(this, index)
                }
            }
        }
    }
}
