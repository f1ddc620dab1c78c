/*
 * Draws the profile chooser and editor for a TV remote. One composable holds the UI state (mode,
 * open editor, PIN pad, pending delete) and shows either the grid or the editor, with the PIN pad
 * and the delete dialog layered on top. Clicks travel up as callbacks that change that state, and
 * the screen alone calls the view model to select, create, update or delete a profile or to submit
 * a PIN. The kind of PIN overlay decides what follows an accepted PIN: selecting the profile,
 * setting a new PIN with the checked current one, asking before a delete, or just closing. While
 * the pad or dialog is open the grid and editor stop taking focus; the grid, editor and pad each
 * ask for focus after waiting one frame.
 */
package com.sysalin.tv.ui.screens.profile

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Backspace
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.tv.material3.Border
import androidx.tv.material3.Button
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.FilterChip
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Surface
import androidx.tv.material3.Text
import coil3.compose.AsyncImage
import com.sysalin.tv.R
import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.data.remote.supabase.AvatarCatalogItem
import com.sysalin.tv.domain.model.UserProfile
import com.sysalin.tv.ui.components.AvatarPickerGridItemSpan
import com.sysalin.tv.ui.components.SysalinDialog
import com.sysalin.tv.ui.components.avatarPickerGridItemContent
import com.sysalin.tv.ui.screens.account.InputField
import com.sysalin.tv.ui.theme.SysalinSizes
import com.sysalin.tv.ui.theme.SysalinTheme
import kotlinx.coroutines.launch

/** The colours a profile's avatar can take; the first is the default one. */
private val AVATAR_COLORS = listOf(
    UserProfile.DEFAULT_AVATAR_COLOR, "#E53935", "#43A047", "#FB8C00", "#8E24AA", "#00ACC1", "#F4511E", "#6D4C41"
)

/**
 * Columns of the avatar picker's grid; the same count is passed to the item content as
 * columnCount.
 */
private const val AVATAR_GRID_COLUMNS = 5

/**
 * "Who's watching?": the profiles to choose from, at the start and wherever the app switches
 * profile. Choosing a PIN-locked profile asks for its PIN first. [ProfileSelectionMode.Management]
 * edits the profiles instead: a profile opens its editor (name, avatar colour or catalog avatar,
 * PIN, delete), and a new one can be added in either mode. [profilePinStates] are the lock states
 * the account gave at the start; the view model's own ([ProfileSelectionViewModel.lockStates]) win.
 */
@Composable
fun ProfileSelectionScreen(
    avatarCatalog: List<AvatarCatalogItem>,
    profilePinStates: Map<Int, Boolean>,
    onProfileSelected: () -> Unit,
    initialMode: ProfileSelectionMode = ProfileSelectionMode.Selection,
    viewModel: ProfileSelectionViewModel = hiltViewModel(),
) {
    // Profiles, background and lock states are collected as state, so any change in the view model
    // recomposes the screen.
    val profiles by viewModel.profiles.collectAsState()
    val background by viewModel.background.collectAsState()
    val lockStates by viewModel.lockStates.collectAsState()
    // Starts as initialMode; the grid's edit and Done buttons switch it through onModeChange.
    var mode by remember { mutableStateOf(initialMode) }
    // The editor: a profile's id, NEW_PROFILE for one being added, null while closed.
    var editorProfileId by remember { mutableStateOf<Int?>(null) }
    // At most one PIN pad shows at a time; the kind of state held here decides what an accepted
    // PIN leads to.
    var pinOverlay by remember { mutableStateOf<ProfilePinOverlayState?>(null) }
    // Non-null shows the delete dialog; it is set at once for an unlocked profile and only after
    // the current PIN passes for a locked one.
    var deleteCandidate by remember { mutableStateOf<UserProfile?>(null) }

    // The view model's entry wins; the start-up map counts only when the view model has no entry
    // for the id, and no entry in either means unlocked. Example: lockStates {3: false} with
    // profilePinStates {3: true} gives false for profile 3.
    fun isLocked(profile: UserProfile) = lockStates[profile.id] ?: (profilePinStates[profile.id] == true)

    Box(
        Modifier
            .fillMaxSize()
            .background(SysalinTheme.colors.background)
    ) {
        // A null background draws nothing; any other value is wrapped as catalog artwork.
        ProfileBackground(background?.let { ProfileBackgroundArtwork.Catalog(it) })
        // Copied to a local val so the null check below smart-casts, which a delegated state
        // variable does not allow.
        val editorId = editorProfileId
        if (editorId == null) {
            ProfileGrid(
                profiles = profiles,
                mode = mode,
                avatarCatalog = avatarCatalog,
                isLocked = ::isLocked,
                onProfileClick = { profile ->
                    when {
                        // In management a click opens the editor even for a locked profile; a PIN
                        // is asked only for changing or removing it and for deleting.
                        mode == ProfileSelectionMode.Management -> editorProfileId = profile.id
                        // The profile is selected later, in onAccepted, once the pad reports the
                        // PIN as accepted.
                        isLocked(profile) -> pinOverlay = ProfilePinOverlayState.Unlock(profile)
                        else -> viewModel.selectProfile(profile.id, onProfileSelected)
                    }
                },
                onAddProfile = { editorProfileId = NEW_PROFILE },
                onModeChange = { mode = it },
                focusEnabled = pinOverlay == null && deleteCandidate == null,
            )
            // Back leaves management only when the screen opened in selection mode; opened in
            // management, no handler is registered here and back goes to handlers outside this
            // screen.
            if (mode == ProfileSelectionMode.Management && initialMode == ProfileSelectionMode.Selection) {
                BackHandler { mode = ProfileSelectionMode.Selection }
            }
        } else {
            // Looked up again on each recomposition, so changes from the view model reach the
            // editor and a deleted profile turns into null.
            val profile = profiles.find { it.id == editorId }
            // For NEW_PROFILE a null profile is expected and means the form creates one; for any
            // other id null means that profile no longer exists.
            if (profile == null && editorId != NEW_PROFILE) {
                // Deleted while open.
                LaunchedEffect(editorId) { editorProfileId = null }
            } else {
                // The profile's presence picks between create and update, and saving closes the
                // editor at once, without waiting for the view model's call to finish.
                ProfileEditor(
                    profile = profile,
                    locked = profile != null && isLocked(profile),
                    avatarCatalog = avatarCatalog,
                    onSave = { name, colorHex, avatarId ->
                        if (profile == null) {
                            viewModel.createProfile(name, colorHex, avatarId)
                        } else {
                            viewModel.updateProfile(profile.id, name, colorHex, avatarId)
                        }
                        editorProfileId = null
                    },
                    onCancel = { editorProfileId = null },
                    onSetPin = { target -> pinOverlay = ProfilePinOverlayState.Set(target) },
                    onChangePin = { target -> pinOverlay = ProfilePinOverlayState.VerifyCurrentForChange(target) },
                    onRemovePin = { target -> pinOverlay = ProfilePinOverlayState.VerifyCurrentForRemove(target) },
                    onDelete = { target ->
                        if (isLocked(target)) {
                            // A locked profile must pass its current PIN first; onAccepted then
                            // sets deleteCandidate, so both paths end in the same confirmation
                            // dialog.
                            pinOverlay = ProfilePinOverlayState.VerifyCurrentForDelete(target)
                        } else {
                            deleteCandidate = target
                        }
                    },
                    focusEnabled = pinOverlay == null && deleteCandidate == null,
                )
                // Off while the PIN pad is open, so back only closes the pad and leaves the editor
                // as it is.
                BackHandler(enabled = pinOverlay == null) { editorProfileId = null }
            }
        }

        // Composed after the grid or editor, so it lies on top in the Box. On acceptance a PIN
        // change moves on to a Set state carrying the verified current PIN; since the pad's entry
        // state is keyed on the overlay, that new state starts again from an empty Create stage.
        // Remove and Set simply close.
        pinOverlay?.let { overlay ->
            ProfilePinOverlay(
                overlay = overlay,
                onSubmit = { stage, createdPin, pin -> viewModel.submitPin(overlay, stage, createdPin, pin) },
                onAccepted = { pin ->
                    pinOverlay = when (overlay) {
                        is ProfilePinOverlayState.Unlock -> {
                            // The PIN passed, so the profile is selected with onProfileSelected
                            // handed on, and returning null closes the pad in the same step.
                            viewModel.selectProfile(overlay.profile.id, onProfileSelected)
                            null
                        }
                        is ProfilePinOverlayState.VerifyCurrentForChange ->
                            ProfilePinOverlayState.Set(overlay.profile, currentPin = pin)
                        is ProfilePinOverlayState.VerifyCurrentForDelete -> {
                            // The pad closes and the delete dialog takes over with this profile.
                            deleteCandidate = overlay.profile
                            null
                        }
                        is ProfilePinOverlayState.VerifyCurrentForRemove, is ProfilePinOverlayState.Set -> null
                    }
                },
                onDismiss = { pinOverlay = null },
            )
        }

        // Confirming deletes and closes both the dialog and the editor it came from; dismissing
        // closes only the dialog and keeps the editor open.
        deleteCandidate?.let { profile ->
            ProfileDeleteDialog(
                profile = profile,
                onConfirm = {
                    viewModel.deleteProfile(profile.id)
                    deleteCandidate = null
                    editorProfileId = null
                },
                onDismiss = { deleteCandidate = null },
            )
        }
    }
}

/** The editor's id for a profile being added. */
private const val NEW_PROFILE = -1

/** The artwork behind the profiles, dimmed so they stay readable. */
@Composable
private fun ProfileBackground(artwork: ProfileBackgroundArtwork?) {
    // Custom artwork loads from its URL, catalog artwork from its image file. No artwork, or a
    // catalog entry without a file, returns before anything is drawn, so there is no dimming layer
    // either.
    val model: Any = when (artwork) {
        null -> return
        is ProfileBackgroundArtwork.Custom -> artwork.url
        is ProfileBackgroundArtwork.Catalog -> artwork.background.imageFile ?: return
    }
    AsyncImage(
        model = model,
        contentDescription = null,
        contentScale = ContentScale.Crop,
        modifier = Modifier.fillMaxSize()
    )
    // Drawn over the image: the theme background at 70% opacity tones the artwork down.
    Box(
        Modifier
            .fillMaxSize()
            .background(SysalinTheme.colors.background.copy(alpha = 0.7f))
    )
}

/**
 * The title, a row of profile cards ending in an add card, and one button that switches between
 * selection and management.
 */
@Composable
private fun ProfileGrid(
    profiles: List<UserProfile>,
    mode: ProfileSelectionMode,
    avatarCatalog: List<AvatarCatalogItem>,
    isLocked: (UserProfile) -> Boolean,
    onProfileClick: (UserProfile) -> Unit,
    onAddProfile: () -> Unit,
    onModeChange: (ProfileSelectionMode) -> Unit,
    focusEnabled: Boolean,
) {
    val firstFocus = remember { FocusRequester() }
    // Runs again whenever the mode changes or focusEnabled turns true after the pad or dialog
    // closes, putting focus back on the first profile card.
    LaunchedEffect(mode, focusEnabled) {
        if (!focusEnabled) return@LaunchedEffect
        // Waits one frame so the card holding the requester is laid out and attached before focus
        // is asked for.
        withFrameNanos { }
        // With no profiles no card holds the requester and the request can throw; runCatching then
        // leaves focus where it is.
        runCatching { firstFocus.requestFocus() }
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(SysalinTheme.spacing.xxxl),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Text(
            text = stringResource(
                if (mode == ProfileSelectionMode.Selection) R.string.profile_selection_title else R.string.profile_management_title
            ),
            style = MaterialTheme.typography.headlineMedium,
            color = SysalinTheme.colors.textPrimary
        )
        Spacer(Modifier.height(SysalinTheme.spacing.xxl))
        LazyRow(
            horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.xl),
            contentPadding = androidx.compose.foundation.layout.PaddingValues(SysalinTheme.spacing.lg)
        ) {
            // Keyed by id so each card keeps its own state when the list changes; only the first
            // profile's card carries the focus requester.
            items(profiles, key = { it.id }) { profile ->
                ProfileCard(
                    label = profile.name,
                    onClick = { onProfileClick(profile) },
                    modifier = if (profile.id == profiles.first().id) Modifier.focusRequester(firstFocus) else Modifier
                ) {
                    ProfileAvatar(
                        name = profile.name,
                        avatarColorHex = profile.avatarColorHex,
                        avatar = avatarCatalog.find { it.id == profile.avatarId },
                        size = SysalinSizes.tokens.avatars.grid
                    )
                    // Management puts an edit badge on every card; otherwise only locked profiles
                    // get the lock badge, which alone has a spoken description.
                    if (mode == ProfileSelectionMode.Management) {
                        AvatarBadge(Icons.Outlined.Edit, contentDescription = null)
                    } else if (isLocked(profile)) {
                        AvatarBadge(Icons.Outlined.Lock, contentDescription = stringResource(R.string.profile_pin_locked))
                    }
                }
            }
            // The add card always comes last; its string key cannot clash with the integer profile
            // ids.
            item(key = "add") {
                ProfileCard(label = stringResource(R.string.profile_add), onClick = onAddProfile) {
                    Box(
                        Modifier
                            .size(SysalinSizes.tokens.avatars.grid)
                            .clip(CircleShape)
                            .background(SysalinTheme.colors.backgroundCard),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            imageVector = Icons.Outlined.Add,
                            contentDescription = null,
                            tint = SysalinTheme.colors.textSecondary,
                            modifier = Modifier.size(SysalinSizes.tokens.icons.xl)
                        )
                    }
                }
            }
        }
        Spacer(Modifier.height(SysalinTheme.spacing.xxl))
        // The screen owns the mode; these buttons only report the new mode through onModeChange.
        if (mode == ProfileSelectionMode.Selection) {
            Button(
                onClick = { onModeChange(ProfileSelectionMode.Management) },
                content = ComposableSingletonsProfileSelectionScreenKt.editLabelContent
            )
        } else {
            Button(onClick = { onModeChange(ProfileSelectionMode.Selection) }) {
                Text(stringResource(R.string.action_done))
            }
        }
    }
}

/** A profile (or the add entry): its avatar above its name, focusable as one. */
@Composable
private fun ProfileCard(
    label: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    avatar: @Composable () -> Unit,
) {
    // Every card has the same width, the avatar plus one xl spacing; labels longer than that end
    // in an ellipsis on one line.
    Surface(
        onClick = onClick,
        modifier = modifier.width(SysalinSizes.tokens.avatars.grid + SysalinTheme.spacing.xl),
        shape = ClickableSurfaceDefaults.shape(RoundedCornerShape(SysalinTheme.radii.lg)),
        colors = ClickableSurfaceDefaults.colors(
            containerColor = Color.Transparent,
            contentColor = SysalinTheme.colors.textSecondary,
            focusedContainerColor = SysalinTheme.colors.focusBackground,
            focusedContentColor = SysalinTheme.colors.textPrimary
        ),
        border = ClickableSurfaceDefaults.border(
            focusedBorder = Border(SysalinTheme.focusRing.border(2.dp))
        )
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(SysalinTheme.spacing.sm),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)
        ) {
            // BottomEnd puts any badge drawn after the avatar in the avatar's lower right corner.
            Box(contentAlignment = Alignment.BottomEnd) { avatar() }
            Text(
                text = label,
                style = MaterialTheme.typography.titleMedium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                textAlign = TextAlign.Center
            )
        }
    }
}

@Composable
private fun AvatarBadge(icon: androidx.compose.ui.graphics.vector.ImageVector, contentDescription: String?) {
    // A small circle on the elevated background behind the icon, so the badge stands out against
    // the avatar.
    Box(
        Modifier
            .size(SysalinSizes.tokens.avatars.small)
            .clip(CircleShape)
            .background(SysalinTheme.colors.backgroundElevated),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            imageVector = icon,
            contentDescription = contentDescription,
            tint = SysalinTheme.colors.textPrimary,
            modifier = Modifier.size(SysalinSizes.tokens.icons.sm)
        )
    }
}

/** The profile's catalog avatar, or its initial on its colour. */
@Composable
private fun ProfileAvatar(name: String, avatarColorHex: String, avatar: AvatarCatalogItem?, size: Dp) {
    Box(
        Modifier
            .size(size)
            .clip(CircleShape)
            .background(avatarColor(avatarColorHex)),
        contentAlignment = Alignment.Center
    ) {
        // A catalog avatar covers the colour circle; otherwise the first character of the trimmed
        // name is shown upper-cased, e.g. "  anna" shows "A", while a blank name shows no letter.
        if (avatar != null) {
            AsyncImage(
                model = avatar.imageUrl,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxSize()
            )
        } else {
            Text(
                text = name.trim().take(1).uppercase(),
                style = MaterialTheme.typography.headlineLarge,
                color = Color.White
            )
        }
    }
}

/**
 * parseColor throws for a string it cannot read, e.g. "#12"; runCatching then falls back to the
 * default avatar colour.
 */
private fun avatarColor(hex: String): Color =
    runCatching { Color(android.graphics.Color.parseColor(hex)) }
        .getOrElse { Color(android.graphics.Color.parseColor(UserProfile.DEFAULT_AVATAR_COLOR)) }

/**
 * A profile's editor ([profile] null: a new one): name, avatar colour, a catalog avatar when the
 * catalog has any, and for an existing profile its PIN and deletion. While the on-screen keyboard
 * is up the form rises above it.
 */
@Composable
private fun ProfileEditor(
    profile: UserProfile?,
    locked: Boolean,
    avatarCatalog: List<AvatarCatalogItem>,
    onSave: (name: String, avatarColorHex: String, avatarId: String?) -> Unit,
    onCancel: () -> Unit,
    onSetPin: (UserProfile) -> Unit,
    onChangePin: (UserProfile) -> Unit,
    onRemovePin: (UserProfile) -> Unit,
    onDelete: (UserProfile) -> Unit,
    focusEnabled: Boolean,
) {
    // The form values are keyed on the profile id, so opening another profile or a new one resets
    // them, while edits survive recomposition as long as the same profile stays open.
    var name by remember(profile?.id) { mutableStateOf(profile?.name.orEmpty()) }
    var colorHex by remember(profile?.id) { mutableStateOf(profile?.avatarColorHex ?: UserProfile.DEFAULT_AVATAR_COLOR) }
    var avatarId by remember(profile?.id) { mutableStateOf(profile?.avatarId) }
    val nameFocus = remember { FocusRequester() }
    // Focus goes to the name field when the editor opens and again when the PIN pad or delete
    // dialog closes, after one frame.
    LaunchedEffect(profile?.id, focusEnabled) {
        if (!focusEnabled) return@LaunchedEffect
        withFrameNanos { }
        runCatching { nameFocus.requestFocus() }
    }

    val density = LocalDensity.current
    // The on-screen keyboard's inset in pixels; any value above zero counts as the keyboard being
    // up.
    val imeBottom = WindowInsets.ime.getBottom(density)
    val keyboard = KeyboardVisibilityState(isVisible = imeBottom > 0, bottomPx = imeBottom)
    // The name needs only one non-space character; saves pass it trimmed, so " Bo " is saved as
    // "Bo".
    val canSave = name.isNotBlank()

    // The keyboard-height padding comes before verticalScroll, so the scrolling area itself ends
    // above the keyboard and the form can scroll into view.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(bottom = with(density) { keyboard.bottomPx.toDp() })
            .verticalScroll(rememberScrollState())
            .padding(horizontal = SysalinTheme.spacing.xxxl * 2, vertical = SysalinTheme.spacing.xxl),
        verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.lg)
    ) {
        Text(
            text = stringResource(if (profile == null) R.string.profile_add else R.string.profile_edit_label),
            style = MaterialTheme.typography.headlineMedium,
            color = SysalinTheme.colors.textPrimary
        )
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.xl)
        ) {
            // The preview follows the form's current values; a blank name shows "?" instead of no
            // letter.
            ProfileAvatar(
                name = name.ifBlank { "?" },
                avatarColorHex = colorHex,
                avatar = avatarCatalog.find { it.id == avatarId },
                size = SysalinSizes.tokens.avatars.large
            )
            // The keyboard's Done saves just like the Save button, and likewise only when the name
            // is not blank.
            InputField(
                value = name,
                onValueChange = { name = it },
                placeholder = stringResource(R.string.profile_name_placeholder),
                imeAction = ImeAction.Done,
                onImeAction = { if (canSave) onSave(name.trim(), colorHex, avatarId) },
                modifier = Modifier
                    .widthIn(max = 420.dp)
                    .focusRequester(nameFocus)
            )
        }
        // The choices below the name give way to the keyboard while it is up.
        if (!keyboard.isVisible) {
            Text(
                text = stringResource(R.string.profile_avatar_color),
                style = MaterialTheme.typography.titleSmall,
                color = SysalinTheme.colors.textSecondary
            )
            Row(horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md)) {
                // Matching ignores case, so a stored hex in another case still marks its swatch as
                // selected.
                AVATAR_COLORS.forEach { hex ->
                    ColorSwatch(hex = hex, selected = hex.equals(colorHex, ignoreCase = true), onClick = { colorHex = hex })
                }
            }
            // AvatarCatalogPicker falls back to the first category and so needs at least one
            // entry; this check makes sure it has one.
            if (avatarCatalog.isNotEmpty()) {
                Text(
                    text = stringResource(R.string.profile_avatar_catalog),
                    style = MaterialTheme.typography.titleSmall,
                    color = SysalinTheme.colors.textSecondary
                )
                AvatarCatalogPicker(
                    avatarCatalog = avatarCatalog,
                    selectedAvatarId = avatarId,
                    // Choosing the chosen avatar again goes back to the colour and initial.
                    onAvatarSelected = { avatar -> avatarId = avatar.id.takeIf { it != avatarId } }
                )
            }
            // PIN and delete actions need a saved profile, so a profile being added shows none of
            // them.
            if (profile != null) {
                Row(horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md)) {
                    // A locked profile can change or remove its PIN, each after its current PIN is
                    // checked; an unlocked one can only set a PIN.
                    if (locked) {
                        Button(onClick = { onChangePin(profile) }) { Text(stringResource(R.string.profile_pin_change)) }
                        Button(
                            onClick = { onRemovePin(profile) },
                            content = ComposableSingletonsProfileSelectionScreenKt.pinRemoveContent
                        )
                    } else {
                        Button(onClick = { onSetPin(profile) }) { Text(stringResource(R.string.profile_pin_set)) }
                    }
                    // The primary profile holds the account's shared add-ons and plugins: it stays.
                    if (!profile.isPrimary) {
                        Button(
                            onClick = { onDelete(profile) },
                            content = ComposableSingletonsProfileSelectionScreenKt.deleteContent
                        )
                    }
                }
            }
        }
        // Outside the keyboard check, so Cancel and Save stay reachable while typing.
        Row(horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md)) {
            Button(onClick = onCancel) { Text(stringResource(R.string.action_cancel)) }
            Button(onClick = { onSave(name.trim(), colorHex, avatarId) }, enabled = canSave) {
                Text(stringResource(R.string.action_save))
            }
        }
    }
}

@Composable
private fun ColorSwatch(hex: String, selected: Boolean, onClick: () -> Unit) {
    // The swatch keeps its own colour focused or not; the selected one has a 2 dp ring, the
    // focused one a 3 dp ring, and the hex string is its spoken description.
    Surface(
        onClick = onClick,
        modifier = Modifier
            .size(SysalinSizes.tokens.avatars.medium)
            .semantics { contentDescription = hex },
        shape = ClickableSurfaceDefaults.shape(CircleShape),
        colors = ClickableSurfaceDefaults.colors(
            containerColor = avatarColor(hex),
            focusedContainerColor = avatarColor(hex)
        ),
        border = ClickableSurfaceDefaults.border(
            border = if (selected) Border(SysalinTheme.focusRing.border(2.dp)) else Border.None,
            focusedBorder = Border(SysalinTheme.focusRing.border(3.dp))
        )
    ) {}
}

/**
 * The catalog's avatars by category: a chip per category above a grid of its avatars, whose first
 * row leads back up to the chosen category.
 */
@Composable
private fun AvatarCatalogPicker(
    avatarCatalog: List<AvatarCatalogItem>,
    selectedAvatarId: String?,
    onAvatarSelected: (AvatarCatalogItem) -> Unit,
) {
    // Categories in the order they first appear in the catalog, each once.
    val categories = remember(avatarCatalog) { avatarCatalog.map { it.category }.distinct() }
    // Opens on the selected avatar's category, else the first one; the choice resets whenever the
    // category list changes.
    var category by remember(categories) {
        mutableStateOf(avatarCatalog.find { it.id == selectedAvatarId }?.category ?: categories.first())
    }
    // One focus requester per category; the grid gets the chosen category's requester as its way
    // back up from the first row.
    val categoryRequesters = remember(categories) { categories.associateWith { FocusRequester() } }
    val items = remember(avatarCatalog, category) { avatarCatalog.filter { it.category == category } }
    // A fresh requester for each avatar of the chosen category, keyed by avatar id.
    val avatarRequesters = remember(items) { items.associate { it.id to FocusRequester() } }

    Row(horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)) {
        categories.forEach { name ->
            FilterChip(
                selected = name == category,
                onClick = { category = name },
                modifier = Modifier.focusRequester(categoryRequesters.getValue(name))
            ) { Text(name) }
        }
    }
    // A fixed column count inside a fixed height, so longer categories scroll within the grid.
    LazyVerticalGrid(
        columns = GridCells.Fixed(AVATAR_GRID_COLUMNS),
        modifier = Modifier
            .fillMaxWidth()
            // Two rows of avatars (each padded by the item) at a time.
            .height((SysalinSizes.tokens.avatars.grid + SysalinTheme.spacing.sm * 2) * 2 + SysalinTheme.spacing.md),
        horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md),
        verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md)
    ) {
        // Items are read by index from the filtered list, and avatar ids serve as stable keys.
        items(
            count = items.size,
            key = { index -> items[index].id },
            span = AvatarPickerGridItemSpan(span = { _, _ -> GridItemSpan(1) }, items = items),
            itemContent = avatarPickerGridItemContent(
                items = items,
                selectedAvatarId = selectedAvatarId,
                avatarRequesters = avatarRequesters,
                columnCount = AVATAR_GRID_COLUMNS,
                selectedCategoryRequester = categoryRequesters[category],
                onAvatarFocused = null,
                onAvatarSelected = onAvatarSelected
            )
        )
    }
}

/**
 * The PIN pad over the screen for [overlay]: four digits from its keys or the remote's number
 * keys, each complete PIN answered by [onSubmit]. Set asks for the new PIN twice
 * ([ProfilePinEntryStage.Create], then Confirm).
 */
@Composable
private fun ProfilePinOverlay(
    overlay: ProfilePinOverlayState,
    onSubmit: suspend (stage: ProfilePinEntryStage, createdPin: String?, pin: String) -> ProfilePinSubmission,
    onAccepted: (pin: String) -> Unit,
    onDismiss: () -> Unit,
) {
    // All entry state is keyed on the overlay, so each new overlay, including the Set that follows
    // a change check, starts at Create with nothing entered and no error.
    var stage by remember(overlay) { mutableStateOf(ProfilePinEntryStage.Create) }
    var createdPin by remember(overlay) { mutableStateOf<String?>(null) }
    var entered by remember(overlay) { mutableStateOf("") }
    var errorRes by remember(overlay) { mutableStateOf<Int?>(null) }
    var submitting by remember(overlay) { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    val firstKey = remember { FocusRequester() }
    // Focus goes to the "1" key one frame after each new overlay appears.
    LaunchedEffect(overlay) {
        withFrameNanos { }
        runCatching { firstKey.requestFocus() }
    }
    // Back closes the pad without submitting anything.
    BackHandler(onBack = onDismiss)

    // A digit is ignored while a submission runs or once PIN_LENGTH digits are in; the digit that
    // completes the PIN sends it.
    fun type(digit: Char) {
        if (submitting || entered.length >= ProfileManager.PIN_LENGTH) return
        entered += digit
        if (entered.length < ProfileManager.PIN_LENGTH) return
        // Captures the completed PIN for the coroutine, since entered is cleared once the result
        // comes back.
        val pin = entered
        // Stops further typing until the result is back, so only one submission runs at a time for
        // this pad.
        submitting = true
        scope.launch {
            val result = onSubmit(stage, createdPin, pin)
            submitting = false
            // Entry is cleared for every result, so after an error the user starts again from
            // empty.
            entered = ""
            // Confirm moves to the second entry and keeps the created PIN for the next submit;
            // Mismatch and Unavailable drop it and go back to Create; Wrong keeps the stage and
            // only shows its error; Accepted hands its pin to onAccepted, which decides what comes
            // next.
            when (result) {
                ProfilePinSubmission.Wrong -> errorRes = R.string.profile_pin_wrong
                ProfilePinSubmission.Unavailable -> {
                    createdPin = null
                    stage = ProfilePinEntryStage.Create
                    errorRes = R.string.profile_pin_unavailable
                }
                is ProfilePinSubmission.Confirm -> {
                    createdPin = result.createdPin
                    stage = ProfilePinEntryStage.Confirm
                    errorRes = null
                }
                ProfilePinSubmission.Mismatch -> {
                    createdPin = null
                    stage = ProfilePinEntryStage.Create
                    errorRes = R.string.profile_pin_mismatch
                }
                is ProfilePinSubmission.Accepted -> onAccepted(result.pin)
            }
        }
    }

    val name = overlay.profile.name
    // Set shows the create title at first and the confirm title once the stage is Confirm; every
    // check of a current PIN, for change, remove or delete, shares one title.
    val title = when (overlay) {
        is ProfilePinOverlayState.Unlock -> stringResource(R.string.profile_pin_unlock_title, name)
        is ProfilePinOverlayState.Set -> if (stage == ProfilePinEntryStage.Create) {
            stringResource(R.string.profile_pin_create_title, name)
        } else {
            stringResource(R.string.profile_pin_confirm_title)
        }
        else -> stringResource(R.string.profile_pin_current_title, name)
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(SysalinTheme.colors.background.copy(alpha = 0.94f))
            .onPreviewKeyEvent { event ->
                val digit = event.pinDigit()
                // The preview handler sees keys before the focused button does, so number keys
                // type wherever focus is on the pad; only KeyDown is handled, and every other
                // event returns false and passes on.
                when {
                    event.type != KeyEventType.KeyDown -> false
                    digit != null -> {
                        type(digit)
                        true
                    }
                    // Backspace and Delete drop the last digit; on an empty entry dropLast leaves
                    // it empty.
                    event.key == Key.Backspace || event.key == Key.Delete -> {
                        entered = entered.dropLast(1)
                        true
                    }
                    else -> false
                }
            },
        contentAlignment = Alignment.Center
    ) {
        Column(
            // Focus stays on the pad: the screen under it is not reachable while it shows.
            modifier = Modifier
                .focusProperties { onExit = { cancelFocusChange() } }
                .focusGroup(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.lg)
        ) {
            ProfileAvatar(
                name = name,
                avatarColorHex = overlay.profile.avatarColorHex,
                avatar = null,
                size = SysalinSizes.tokens.avatars.medium
            )
            Text(text = title, style = MaterialTheme.typography.titleLarge, color = SysalinTheme.colors.textPrimary)
            Row(horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md)) {
                // One dot per PIN digit, filled for each digit typed so far, e.g. two digits typed
                // fill the first two dots.
                repeat(ProfileManager.PIN_LENGTH) { index ->
                    Box(
                        Modifier
                            .size(16.dp)
                            .clip(CircleShape)
                            .background(if (index < entered.length) SysalinTheme.colors.textPrimary else Color.Transparent)
                            .border(2.dp, SysalinTheme.colors.textSecondary, CircleShape)
                    )
                }
            }
            Text(
                text = errorRes?.let { stringResource(it) }.orEmpty(),
                style = MaterialTheme.typography.bodyMedium,
                color = SysalinTheme.colors.error
            )
            // Digits 1 to 9 in three rows; the row below holds Cancel, 0 and backspace.
            val rows = listOf(listOf('1', '2', '3'), listOf('4', '5', '6'), listOf('7', '8', '9'))
            rows.forEach { row ->
                Row(horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md)) {
                    // Only the "1" key holds the requester that the effect above focuses.
                    row.forEach { digit ->
                        PinKey(
                            onClick = { type(digit) },
                            modifier = if (digit == '1') Modifier.focusRequester(firstKey) else Modifier
                        ) { Text(digit.toString()) }
                    }
                }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md)) {
                // Cancel does the same as back and calls onDismiss.
                PinKey(onClick = onDismiss) { Text(stringResource(R.string.action_cancel), maxLines = 1) }
                PinKey(onClick = { type('0') }) { Text("0") }
                PinKey(onClick = { entered = entered.dropLast(1) }) {
                    Icon(
                        imageVector = Icons.AutoMirrored.Outlined.Backspace,
                        contentDescription = stringResource(R.string.profile_pin_backspace)
                    )
                }
            }
        }
    }
}

@Composable
private fun PinKey(onClick: () -> Unit, modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    // A fixed 96 dp width gives every key the same size, whether it shows text or an icon.
    Button(onClick = onClick, modifier = modifier.width(96.dp)) { content() }
}

/**
 * Top-row number keys and keypad keys map to the same character; any other key gives null, so it
 * is not typed.
 */
private fun androidx.compose.ui.input.key.KeyEvent.pinDigit(): Char? = when (key) {
    Key.Zero, Key.NumPad0 -> '0'
    Key.One, Key.NumPad1 -> '1'
    Key.Two, Key.NumPad2 -> '2'
    Key.Three, Key.NumPad3 -> '3'
    Key.Four, Key.NumPad4 -> '4'
    Key.Five, Key.NumPad5 -> '5'
    Key.Six, Key.NumPad6 -> '6'
    Key.Seven, Key.NumPad7 -> '7'
    Key.Eight, Key.NumPad8 -> '8'
    Key.Nine, Key.NumPad9 -> '9'
    else -> null
}

/** Asks before deleting [profile] with its settings and data. */
@Composable
private fun ProfileDeleteDialog(profile: UserProfile, onConfirm: () -> Unit, onDismiss: () -> Unit) {
    // Only onConfirm deletes; cancelling or dismissing just closes the dialog and leaves the
    // editor open.
    SysalinDialog(
        onDismiss = onDismiss,
        title = stringResource(R.string.profile_delete),
        description = stringResource(R.string.profile_delete_confirm, profile.name),
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md)) {
            Button(onClick = onDismiss) { Text(stringResource(R.string.action_cancel)) }
            Button(onClick = onConfirm, content = ComposableSingletonsProfileSelectionScreenKt.deleteButtonContent)
        }
    }
}
