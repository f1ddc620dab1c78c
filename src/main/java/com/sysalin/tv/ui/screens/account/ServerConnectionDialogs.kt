/*
 * Shows a server-options button whose dropdown lets the user return to the official server or
 * connect to a custom one, plus the dialogs each choice opens. The host collects uiState from
 * ServerConnectionViewModel once and passes pieces of it down; the dialogs hold no server state of
 * their own, only focus and text-field state. Menu items close the menu and set a local flag that
 * shows one dialog. The custom flow has two phases in one slot: a URL form that calls discover,
 * then, once uiState holds a discovered server, a trust review that calls connectDiscoveredServer.
 * resetDiscovery runs before the form opens and when the form or the official dialog is dismissed.
 */
package com.sysalin.tv.ui.screens.account

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MenuDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.IconButton
import androidx.tv.material3.IconButtonDefaults
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text

import com.sysalin.tv.R
import com.sysalin.tv.domain.model.ServerConfiguration
import com.sysalin.tv.ui.components.SysalinDialog
import com.sysalin.tv.ui.screens.detail.requestFocusAfterFrames
import com.sysalin.tv.ui.theme.SysalinTheme

import kotlinx.coroutines.delay

/**
 * Owns the menu and dialog visibility flags and wires each dialog's callbacks to the view model.
 * While uiState.isSwitching is true, the official-server dialog cannot be closed through its
 * dismiss callback.
 */
@Composable
fun ServerOptionsMenuHost(
    viewModel: ServerConnectionViewModel,
    modifier: Modifier = Modifier
) {
    // One collected state feeds the menu labels, which items appear, and every open dialog, so
    // they all show the same isSwitching, error and server values.
    val uiState by viewModel.uiState.collectAsState()
    // These flags use remember rather than rememberSaveable, so they are lost when the host leaves
    // composition. Each dialog flag is set only from its menu item's onClick, which first closes
    // the menu.
    var optionsExpanded by remember { mutableStateOf(false) }
    var formVisible by remember { mutableStateOf(false) }
    var officialDialogVisible by remember { mutableStateOf(false) }
    // Exactly one menu item holds this requester: the official item when the active server is
    // custom, and otherwise the custom item. In either case that item is the first entry in the
    // menu.
    val menuFirstItemFocus = remember { FocusRequester() }

    // Keyed on optionsExpanded, so the effect restarts each time the menu opens. When the menu
    // closes, the key change cancels any pending delay, and the new run returns at once.
    LaunchedEffect(optionsExpanded) {
        if (!optionsExpanded) return@LaunchedEffect
        // The menu items may not be attached yet, so retry focusing a few times.
        var focused = requestFocusAfterFrames(menuFirstItemFocus, 3)
        // Up to three more attempts follow, spaced 32 ms apart. runCatching turns a throwing
        // requestFocus into false. return@repeat only skips the rest of one iteration, so after a
        // success the remaining iterations do nothing. Four attempts are made in the worst case.
        repeat(3) {
            if (focused) return@repeat
            delay(32L)
            focused = runCatching {
                menuFirstItemFocus.requestFocus()
            }.getOrDefault(false)
        }
        // If every attempt failed, the effect stops quietly and focus stays wherever the framework
        // left it.
        if (!focused) return@LaunchedEffect
        // After a success, focus is requested once more 48 ms later. The result of this request is
        // not checked, and a throw is swallowed.
        delay(48L)
        runCatching { menuFirstItemFocus.requestFocus() }
    }

    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // The click only sets optionsExpanded. The LaunchedEffect above then moves focus into the
        // menu.
        IconButton(
            onClick = { optionsExpanded = true },
            modifier = Modifier.size(48.dp),
            colors = IconButtonDefaults.colors(
                containerColor = Color.Transparent,
                contentColor = SysalinTheme.colors.textSecondary,
                focusedContainerColor = Color.Transparent,
                focusedContentColor = SysalinTheme.colors.focusRing
            ),
            scale = IconButtonDefaults.scale(focusedScale = 1.12f),
            shape = IconButtonDefaults.shape(shape = CircleShape),
            content = ComposableSingletonsServerConnectionDialogs.serverOptionsIcon
        )
        // The menu is fixed at 320 dp wide and opens 12 dp below the button's top-left corner. Any
        // dismiss request clears optionsExpanded, which also cancels the focus effect.
        DropdownMenu(
            expanded = optionsExpanded,
            onDismissRequest = { optionsExpanded = false },
            modifier = Modifier.width(320.dp),
            offset = DpOffset(x = 0.dp, y = 12.dp),
            shape = RoundedCornerShape(14.dp),
            containerColor = SysalinTheme.colors.backgroundCard,
            tonalElevation = 0.dp,
            shadowElevation = SysalinTheme.spacing.sm,
            border = BorderStroke(SysalinTheme.spacing.hairline, SysalinTheme.colors.border)
        ) {
            // The official-server item appears only when the active server is custom.
            if (uiState.activeServer.isCustom) {
                ServerMenuItem(
                    text = stringResource(R.string.server_options_use_official),
                    onClick = {
                        optionsExpanded = false
                        officialDialogVisible = true
                    },
                    modifier = Modifier.focusRequester(menuFirstItemFocus)
                )
            }
            // This item is always present, and its label depends on whether the active server is
            // custom. resetDiscovery is called before the form is shown, so the form opens with
            // the view model's discovery state already reset.
            ServerMenuItem(
                text = if (uiState.activeServer.isCustom) {
                    stringResource(R.string.server_options_change_custom)
                } else {
                    stringResource(R.string.server_options_connect_custom)
                },
                onClick = {
                    optionsExpanded = false
                    viewModel.resetDiscovery()
                    formVisible = true
                },
                modifier = if (uiState.activeServer.isCustom) Modifier else Modifier.focusRequester(menuFirstItemFocus)
            )
        }
    }

    // Only onDismiss clears formVisible. Connecting hands off to connectDiscoveredServer and
    // leaves the flag as it is.
    if (formVisible) {
        ServerConnectionDialog(
            state = uiState,
            onDiscover = viewModel::discover,
            onConnect = viewModel::connectDiscoveredServer,
            onDismiss = {
                viewModel.resetDiscovery()
                formVisible = false
            }
        )
    }

    // The guard in onDismiss ignores both the dialog's own dismiss request and its Cancel button
    // while a switch is in progress.
    if (officialDialogVisible) {
        OfficialServerConfirmationDialog(
            isSwitching = uiState.isSwitching,
            error = uiState.error,
            onConfirm = viewModel::useOfficialServer,
            onDismiss = {
                if (!uiState.isSwitching) {
                    // The reset happens before the flag is cleared. The official dialog therefore
                    // closes with discovery state reset, just as the custom form does.
                    viewModel.resetDiscovery()
                    officialDialogVisible = false
                }
            }
        )
    }
}

/**
 * Menu row whose colours, background and border all follow a locally tracked focus flag. Keyboard
 * and remote focus therefore get a visible highlight that does not depend on the default item
 * styling.
 */
@Composable
private fun ServerMenuItem(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Set only by onFocusChanged below, and it starts as false. All four style values are
    // recomputed from it on every recomposition.
    var isFocused by remember { mutableStateOf(false) }
    val textColor = if (isFocused) SysalinTheme.colors.onSecondary else SysalinTheme.colors.textPrimary
    val backgroundColor = if (isFocused) SysalinTheme.colors.secondary else Color.Transparent
    // When focused, the border grows from hairline to xxs width and changes from transparent to
    // the focus-ring colour. When unfocused, the border is invisible whatever its width.
    val borderWidth = if (isFocused) SysalinTheme.spacing.xxs else SysalinTheme.spacing.hairline
    val borderColor = if (isFocused) SysalinTheme.colors.focusRing else Color.Transparent

    // The caller's modifier comes first in the chain, so its focusRequester applies to the whole
    // row. Because padding comes before background and border, the highlight is inset 6 dp from
    // the menu edges. hasFocus keeps the highlight on while a descendant holds focus.
    DropdownMenuItem(
        text = {
            Text(
                text = text,
                color = textColor,
                style = MaterialTheme.typography.titleSmall,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        },
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 6.dp, vertical = SysalinTheme.spacing.xxs)
            .background(backgroundColor, RoundedCornerShape(10.dp))
            .border(borderWidth, borderColor, RoundedCornerShape(10.dp))
            .onFocusChanged { isFocused = it.isFocused || it.hasFocus },
        colors = MenuDefaults.itemColors(textColor = textColor)
    )
}

/**
 * Custom-server flow in two phases. A non-null state.discoveredServer replaces the URL form with
 * the trust review, and onDismiss is shared by both phases.
 */
@Composable
private fun ServerConnectionDialog(
    state: ServerConnectionUiState,
    onDiscover: (String) -> Unit,
    onConnect: () -> Unit,
    onDismiss: () -> Unit
) {
    val discoveredServer = state.discoveredServer
    // The early return means the form's saved URL leaves composition during the review. If
    // discoveredServer later becomes null again, the field is prefilled afresh from the active
    // server.
    if (discoveredServer != null) {
        ServerTrustConfirmationDialog(
            configuration = discoveredServer,
            isSwitching = state.isSwitching,
            error = state.error,
            onConnect = onConnect,
            onDismiss = onDismiss
        )
        return
    }

    // Prefill with the base address of the active server's discovery document.
    var url by rememberSaveable {
        // A discovery URL of the form "<base>/.well-known/sysalin…" becomes "<base>". A URL without
        // that segment is kept whole. A null discoveryUrl gives an empty field, which keeps the
        // Check button disabled.
        mutableStateOf(state.activeServer.discoveryUrl?.substringBefore("/.well-known/sysalin").orEmpty())
    }
    // Requested once when the form enters composition, so focus starts in the URL field.
    val urlFocus = remember { FocusRequester() }

    LaunchedEffect(Unit) {
        urlFocus.requestFocus()
    }

    SysalinDialog(
        onDismiss = onDismiss,
        title = stringResource(R.string.custom_server_title),
        description = stringResource(R.string.custom_server_description)
    ) {
        // The keyboard's Done action uses the same guard as the Check button. A blank URL, or a
        // discovery already running, makes it do nothing.
        InputField(
            value = url,
            onValueChange = { url = it },
            placeholder = stringResource(R.string.custom_server_url_placeholder),
            keyboardType = KeyboardType.Uri,
            imeAction = ImeAction.Done,
            onImeAction = { if (url.isNotBlank() && !state.isDiscovering) onDiscover(url) },
            modifier = Modifier.focusRequester(urlFocus)
        )

        // The error shown here is the shared uiState error, so it can also come from an action
        // outside this form.
        state.error?.let { error ->
            ServerMessage(
                text = error,
                containerColor = Color(0x33C62828),
                contentColor = Color(0xFFFF8A80)
            )
        }

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md)
        ) {
            // Cancel stays enabled during discovery, unlike the buttons in the trust review.
            Button(
                onClick = onDismiss,
                modifier = Modifier.weight(1f),
                colors = ButtonDefaults.colors(
                    containerColor = SysalinTheme.colors.backgroundCard,
                    contentColor = SysalinTheme.colors.textPrimary
                ),
                content = ComposableSingletonsServerConnectionDialogs.connectionCancelLabel
            )
            // Enabled only when the URL has a non-blank character and no discovery is running. For
            // example, "   " keeps it disabled. The URL is passed exactly as typed, without
            // trimming.
            Button(
                onClick = { onDiscover(url) },
                enabled = url.isNotBlank() && !state.isDiscovering,
                modifier = Modifier.weight(1f),
                colors = ButtonDefaults.colors(
                    containerColor = SysalinTheme.colors.backgroundCard,
                    contentColor = SysalinTheme.colors.textPrimary
                )
            ) {
                // While isDiscovering is true, the label changes to the checking text and the
                // button is disabled.
                Text(
                    text = if (state.isDiscovering) {
                        stringResource(R.string.custom_server_checking)
                    } else {
                        stringResource(R.string.custom_server_check)
                    }
                )
            }
        }
    }
}

/**
 * Review step that shows the discovered backend URL and a security warning before the user
 * confirms. Every way out is disabled while a switch is running.
 */
@Composable
private fun ServerTrustConfirmationDialog(
    configuration: ServerConfiguration,
    isSwitching: Boolean,
    error: String?,
    onConnect: () -> Unit,
    onDismiss: () -> Unit
) {
    val focusRequester = remember { FocusRequester() }

    // Initial focus goes to Cancel, not to the trust action.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }

    // The dialog's own dismiss request is ignored while isSwitching is true. This mirrors the
    // disabled Cancel button below.
    SysalinDialog(
        onDismiss = { if (!isSwitching) onDismiss() },
        title = stringResource(R.string.custom_server_review_title),
        description = stringResource(R.string.custom_server_review_description),
        width = 620.dp
    ) {
        // The value shown is configuration.backendUrl, which can wrap to two lines before it is
        // cut off.
        ServerDetailRow(
            icon = Icons.Default.CheckCircle,
            label = stringResource(R.string.custom_server_verified_label),
            value = configuration.backendUrl,
            tint = Color(0xFF7CFF9B)
        )
        // The key row always shows a fixed resource string. No key material from the configuration
        // is displayed.
        ServerDetailRow(
            icon = Icons.Default.Lock,
            label = stringResource(R.string.custom_server_key_label),
            value = stringResource(R.string.custom_server_key_discovered),
            tint = SysalinTheme.colors.secondary
        )
        ServerWarning(configuration)
        error?.let { message ->
            ServerMessage(
                text = message,
                containerColor = Color(0x33C62828),
                contentColor = Color(0xFFFF8A80)
            )
        }

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md)
        ) {
            // Cancel calls onDismiss directly. The enabled flag is what blocks it during a switch.
            Button(
                onClick = onDismiss,
                enabled = !isSwitching,
                modifier = Modifier
                    .weight(1f)
                    .focusRequester(focusRequester),
                colors = ButtonDefaults.colors(
                    containerColor = SysalinTheme.colors.backgroundCard,
                    contentColor = SysalinTheme.colors.textPrimary
                ),
                content = ComposableSingletonsServerConnectionDialogs.trustCancelLabel
            )
            // The label changes to the switching text while the switch is running. The button
            // stays disabled until isSwitching becomes false.
            Button(
                onClick = onConnect,
                enabled = !isSwitching,
                modifier = Modifier.weight(1f),
                colors = ButtonDefaults.colors(
                    containerColor = SysalinTheme.colors.backgroundCard,
                    contentColor = SysalinTheme.colors.textPrimary
                )
            ) {
                Text(
                    text = if (isSwitching) {
                        stringResource(R.string.custom_server_switching)
                    } else {
                        stringResource(R.string.custom_server_trust_action)
                    }
                )
            }
        }
    }
}

/**
 * Chooses one of four messages from two flags. The combined case must be tested first, or an
 * insecure public host would fall into the plain insecure branch. For example, secure=false and
 * public=true gives public_http; false and false gives http; true and true gives public; true and
 * false gives private.
 */
@Composable
private fun ServerWarning(configuration: ServerConfiguration) {
    val context = when {
        !configuration.isSecure && configuration.isPublicHost -> {
            stringResource(R.string.custom_server_warning_public_http)
        }
        !configuration.isSecure -> {
            stringResource(R.string.custom_server_warning_http)
        }
        configuration.isPublicHost -> {
            stringResource(R.string.custom_server_warning_public)
        }
        else -> {
            stringResource(R.string.custom_server_warning_private)
        }
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .border(
                width = 1.dp,
                color = Color(0x66FFB74D),
                shape = RoundedCornerShape(14.dp)
            )
            .background(
                color = Color(0x1FFF9800),
                shape = RoundedCornerShape(14.dp)
            )
            .padding(SysalinTheme.spacing.md),
        verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.xs)
    ) {
        // The title and the credentials line appear in every case. Only the middle line changes
        // with the configuration.
        Text(
            text = stringResource(R.string.custom_server_warning_title),
            color = Color(0xFFFFCC80),
            style = MaterialTheme.typography.titleSmall,
            fontWeight = FontWeight.SemiBold
        )
        Text(
            text = context,
            color = SysalinTheme.colors.textSecondary,
            style = MaterialTheme.typography.bodySmall
        )
        Text(
            text = stringResource(R.string.custom_server_warning_credentials),
            color = SysalinTheme.colors.textSecondary,
            style = MaterialTheme.typography.bodySmall
        )
    }
}

/**
 * Confirmation for switching back to the official server. The dismiss request is passed straight
 * through, and the host's callback is what refuses it during a switch.
 */
@Composable
private fun OfficialServerConfirmationDialog(
    isSwitching: Boolean,
    error: String?,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    val focusRequester = remember { FocusRequester() }

    // As in the trust review, initial focus lands on Cancel.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }

    SysalinDialog(
        onDismiss = onDismiss,
        title = stringResource(R.string.official_server_title),
        description = stringResource(R.string.official_server_description)
    ) {
        error?.let { message ->
            ServerMessage(
                text = message,
                containerColor = Color(0x33C62828),
                contentColor = Color(0xFFFF8A80)
            )
        }

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md)
        ) {
            Button(
                onClick = onDismiss,
                enabled = !isSwitching,
                modifier = Modifier
                    .weight(1f)
                    .focusRequester(focusRequester),
                colors = ButtonDefaults.colors(
                    containerColor = SysalinTheme.colors.backgroundCard,
                    contentColor = SysalinTheme.colors.textPrimary
                ),
                content = ComposableSingletonsServerConnectionDialogs.officialServerCancelLabel
            )
            // This reuses the custom flow's switching label while isSwitching is true. Both
            // buttons are disabled for that period.
            Button(
                onClick = onConfirm,
                enabled = !isSwitching,
                modifier = Modifier.weight(1f),
                colors = ButtonDefaults.colors(
                    containerColor = SysalinTheme.colors.backgroundCard,
                    contentColor = SysalinTheme.colors.textPrimary
                )
            ) {
                Text(
                    text = if (isSwitching) {
                        stringResource(R.string.custom_server_switching)
                    } else {
                        stringResource(R.string.official_server_action)
                    }
                )
            }
        }
    }
}

/**
 * Label-and-value row with a decorative icon (contentDescription is null). weight(1f) lets the
 * text column take the space left after the 24 dp icon.
 */
@Composable
private fun ServerDetailRow(
    icon: ImageVector,
    label: String,
    value: String,
    tint: Color
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = tint
        )
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = label,
                color = SysalinTheme.colors.textTertiary,
                style = MaterialTheme.typography.labelMedium
            )
            Text(
                text = value,
                color = SysalinTheme.colors.textPrimary,
                style = MaterialTheme.typography.bodyMedium,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

/**
 * Full-width rounded message box. The caller supplies both colours, and every caller in this file
 * passes the same error pair.
 */
@Composable
private fun ServerMessage(
    text: String,
    containerColor: Color,
    contentColor: Color
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(containerColor, RoundedCornerShape(SysalinTheme.radii.md))
            .padding(horizontal = SysalinTheme.spacing.md, vertical = 10.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = contentColor,
            style = MaterialTheme.typography.bodySmall
        )
    }
}
