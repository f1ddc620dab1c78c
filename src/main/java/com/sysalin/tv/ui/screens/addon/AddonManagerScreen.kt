/*
 * Lays out the add-on manager as one lazy list plus its dialogs, all driven by the view model's
 * single UI state. It covers installing by manifest URL through a confirm dialog, the installed
 * rows with enable, move and remove controls, export and import through system file pickers, the
 * QR dialog for the phone configuration server, and the review of what the phone sends. Each row
 * control records itself in the view model's focus state when focused. When the installed list
 * changes, an effect reads that record and moves focus to a control that still exists and is
 * enabled.
 */
package com.sysalin.tv.ui.screens.addon

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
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
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.tv.material3.Button
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Surface
import androidx.tv.material3.Text
import coil3.compose.AsyncImage
import com.sysalin.tv.R
import com.sysalin.tv.core.health.AddonHealthLevel
import com.sysalin.tv.core.server.ConfigServerMode
import com.sysalin.tv.core.server.PhoneChange
import com.sysalin.tv.ui.screens.account.QrCodeImage
import com.sysalin.tv.ui.screens.settings.SettingsRow
import com.sysalin.tv.ui.screens.settings.SettingsToggleRow
import com.sysalin.tv.domain.model.Addon
import com.sysalin.tv.ui.screens.account.InputField
import com.sysalin.tv.ui.components.LoadingIndicator
import com.sysalin.tv.ui.theme.SysalinPrimitives
import com.sysalin.tv.ui.theme.SysalinTheme

/**
 * The add-on manager: install an add-on by its manifest URL (fetched, then confirmed), and switch
 * on or off, move, or remove the installed ones, in the order the app asks them. Also exports the
 * list to a JSON file and imports one, and leads to the Home catalog order.
 */
@Composable
fun AddonManagerScreen(
    onNavigateToCatalogOrder: () -> Unit,
    viewModel: AddonManagerViewModel = hiltViewModel()
) {
    // Each new state from the view model recomposes the list and decides which dialogs show.
    val uiState by viewModel.uiState.collectAsState()
    // Opens the system picker to create a JSON document. A cancelled picker returns a null URI, so
    // nothing is exported.
    val exportLauncher = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("application/json")) { uri ->
        uri?.let(viewModel::exportAddons)
    }
    // Opens an existing document. The accepted MIME types are passed at launch time, not here.
    val importLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        uri?.let(viewModel::importAddons)
    }
    // The add-on awaiting removal lives only in this composable's remembered state, not in the
    // view model. A null value means no removal dialog.
    var addonPendingRemoval by remember { mutableStateOf<Addon?>(null) }
    // Target of the initial focus and the fallback when the focused row leaves no control to take
    // focus.
    val installFocusRequester = remember { FocusRequester() }
    // One requester per add-on id and control, created on first use and reused afterwards. The row
    // controls and the focus effect below therefore address the same requester.
    val rowFocusRequesters = remember { mutableMapOf<Pair<String, AddonItemAction>, FocusRequester>() }
    fun requester(addonId: String, action: AddonItemAction) =
        rowFocusRequesters.getOrPut(addonId to action) { FocusRequester() }

    // Waits one frame so the Install button is composed and attached before focusing it.
    // requestFocus throws on a requester that is not yet attached, and runCatching drops that
    // failure.
    LaunchedEffect(Unit) {
        withFrameNanos { }
        runCatching { installFocusRequester.requestFocus() }
    }
    // A row control that disappears (its add-on removed) or turns off (moved to an end) hands
    // focus to the nearest control of the same add-on, or to the row that took the removed one's
    // place.
    LaunchedEffect(uiState.installedAddons) {
        // The focus state is the last one written by a row's onControlFocused, or by the install
        // section, which clears the add-on id.
        val focus = uiState.focusState
        // When the install section had focus last, a list change leaves focus where it is.
        val focusedId = focus.focusedAddonId ?: return@LaunchedEffect
        val addons = uiState.installedAddons
        // -1 when the focused add-on is no longer in the list, which is the removed case below.
        val index = addons.indexOfFirst { it.id == focusedId }
        val target = when {
            // The row that now sits at the removed add-on's old index gets focus on its toggle,
            // clamped to the last row. For example, removing the third of three rows focuses the
            // new second row. When the list becomes empty, lastIndex is -1, getOrNull gives null
            // and focus goes to Install.
            index < 0 -> addons.getOrNull(focus.focusedIndex.coerceAtMost(addons.lastIndex))
                ?.let { it.id to AddonItemAction.TOGGLE }
            // After moving to the top, the add-on's Move up is disabled, so focus goes to its Move
            // down, or to its toggle when it is the only add-on.
            focus.focusedAction == AddonItemAction.MOVE_UP && index == 0 ->
                focusedId to if (addons.size > 1) AddonItemAction.MOVE_DOWN else AddonItemAction.TOGGLE
            // The mirror case: at the bottom, Move down is disabled, so focus goes to Move up, or
            // to the toggle for a single add-on.
            focus.focusedAction == AddonItemAction.MOVE_DOWN && index == addons.lastIndex ->
                focusedId to if (addons.size > 1) AddonItemAction.MOVE_UP else AddonItemAction.TOGGLE
            else -> return@LaunchedEffect
        }
        // Lets the new rows and the buttons' enabled states compose before focusing.
        withFrameNanos { }
        // A null target arises only from an empty list and falls back to the Install button.
        val requester = target?.let { requester(it.first, it.second) } ?: installFocusRequester
        runCatching { requester.requestFocus() }
    }

    // The screen title is the list's header item, so the items added below follow it.
    AddonScreenList(AddonManagerTestTags.ADDON_LIST, stringResource(R.string.addon_title)) {
        item {
            // Any focus inside the install section clears the focused add-on id, so the later list
            // change from an install does not move focus away.
            AddonInstallSection(
                urlInput = uiState.urlInput,
                isFetching = uiState.isFetching,
                error = uiState.error,
                statusMessage = uiState.statusMessage,
                onUrlChange = viewModel::onUrlChange,
                onInstall = { viewModel.fetchAddon(uiState.urlInput) },
                installFocusRequester = installFocusRequester,
                modifier = Modifier.onFocusChanged { state ->
                    if (state.hasFocus) viewModel.updateFocusState { copy(focusedAddonId = null) }
                }
            )
        }
        // The TMDB company and collection ids the next install orders by.
        item {
            // The two number fields split the row through weight(1f) each. InputField adds
            // fillMaxWidth after the caller's modifier, so each field fills its half.
            Row(horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md)) {
                InputField(
                    value = uiState.tmdbCompanySourceInput,
                    onValueChange = viewModel::onTmdbCompanySourceChange,
                    modifier = Modifier.weight(1f),
                    placeholder = stringResource(R.string.tmdb_entity_kind_company),
                    keyboardType = KeyboardType.Number
                )
                InputField(
                    value = uiState.tmdbCollectionSourceInput,
                    onValueChange = viewModel::onTmdbCollectionSourceChange,
                    modifier = Modifier.weight(1f),
                    placeholder = stringResource(R.string.collections_editor_tmdb_collection),
                    keyboardType = KeyboardType.Number
                )
            }
        }
        item {
            Row(horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md)) {
                Button(onClick = onNavigateToCatalogOrder) {
                    Text(stringResource(R.string.addon_reorder_title))
                }
                // The file name is only the name suggested in the picker.
                Button(onClick = { exportLauncher.launch(EXPORT_FILE_NAME) }) {
                    Text(stringResource(R.string.web_btn_export))
                }
                // Plain text is accepted as well as JSON, so a file saved with a text type can
                // still be chosen.
                Button(onClick = { importLauncher.launch(arrayOf("application/json", "text/plain")) }) {
                    Text(stringResource(R.string.action_import))
                }
                // The label shows the setting's current on or off state, read from the UI state.
                Button(onClick = viewModel::toggleFollowAddonsOnboarding) {
                    Text(
                        stringResource(R.string.addon_follow_addons_onboarding) + ": " +
                            stringResource(if (uiState.isFollowAddonsOnboardingEnabled) R.string.trakt_setting_on else R.string.trakt_setting_off)
                    )
                }
            }
        }
        // This row exists only while MDBList is linked. The subtitle falls back to a generic
        // configured text when there is no tier name.
        if (uiState.isMdbListLinked) {
            item {
                SettingsToggleRow(
                    title = "MDBList",
                    subtitle = uiState.mdbListLinkedTierName ?: stringResource(R.string.tracking_credentials_configured),
                    checked = uiState.isMdbListEnabled,
                    onCheckedChange = viewModel::setMdbListEnabled
                )
            }
        }
        item {
            Text(
                text = stringResource(R.string.addon_installed_section),
                color = SysalinTheme.colors.textSecondary,
                style = MaterialTheme.typography.titleMedium
            )
        }
        when {
            // Loading takes precedence over the empty message, and the empty message over the
            // rows.
            uiState.isLoading -> item { LoadingIndicator(Modifier.fillMaxWidth()) }
            uiState.installedAddons.isEmpty() -> item(content = AddonManagerScreenComposableSingletons.emptyItem)
            else -> itemsIndexed(uiState.installedAddons, key = { _, addon -> addon.baseUrl }) { index, addon ->
                AddonRow(
                    addon = addon,
                    canMoveUp = index > 0,
                    canMoveDown = index < uiState.installedAddons.lastIndex,
                    health = uiState.healthLevels[addon.id],
                    focusRequester = { action -> requester(addon.id, action) },
                    onControlFocused = { action ->
                        // The install section's message is left behind once the list takes the focus.
                        viewModel.clearError()
                        viewModel.clearStatusMessage()
                        viewModel.updateFocusState {
                            // The index is recorded so that if this add-on disappears, the focus
                            // effect picks the row now at that position. The action is recorded so
                            // a move to either end can redirect focus.
                            copy(focusedAddonId = addon.id, focusedIndex = index, focusedAction = action)
                        }
                    },
                    onToggle = { viewModel.setAddonEnabled(addon, !addon.isEnabled) },
                    onMoveUp = { viewModel.moveAddonUp(addon) },
                    onMoveDown = { viewModel.moveAddonDown(addon) },
                    onRemove = { addonPendingRemoval = addon }
                )
            }
        }
        // Manage from phone: each row opens the QR dialog of its part of the manager.
        item {
            // One row per entry of PHONE_MANAGEMENT_ROWS, all with the same title and told apart
            // by subtitle. Each row opens the phone server in its own mode.
            Column(verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)) {
                PHONE_MANAGEMENT_ROWS.forEach { (mode, subtitle) ->
                    SettingsRow(
                        title = stringResource(R.string.addon_manage_from_phone_title),
                        subtitle = stringResource(subtitle),
                        value = null,
                        onClick = { viewModel.openPhoneManagement(mode) }
                    )
                }
            }
        }
        // Fetches the installed add-ons' manifests again.
        item {
            // The subtitle switches to the done text once the view model reports the refresh
            // finished.
            SettingsRow(
                title = stringResource(R.string.addon_refresh_action),
                subtitle = stringResource(
                    if (uiState.isRefreshDone) R.string.addon_refresh_done_subtitle else R.string.addon_refresh_default_subtitle
                ),
                value = null,
                onClick = viewModel::refreshAddons
            )
        }
    }

    // Copied to a local so the null check below also holds when the value is passed to the dialog.
    val pendingDescriptor = uiState.pendingDescriptor
    // Both the visibility flag and a fetched descriptor are needed. With either missing, no
    // confirm dialog shows.
    if (uiState.isConfirmDialogVisible && pendingDescriptor != null) {
        // The same error shown under the URL field appears inside the dialog, so a failed install
        // keeps the dialog open with its reason.
        AddonInstallConfirmDialog(
            addon = pendingDescriptor,
            error = uiState.error,
            onConfirm = viewModel::confirmInstall,
            onDismiss = viewModel::dismissConfirmDialog
        )
    }
    // Confirming clears the pending add-on before asking the view model to remove it, which closes
    // the dialog in the same step.
    addonPendingRemoval?.let { addon ->
        RemoveAddonDialog(
            addon = addon,
            onConfirm = {
                addonPendingRemoval = null
                viewModel.removeAddon(addon)
            },
            onDismiss = { addonPendingRemoval = null }
        )
    }
    // Both values are read into locals so the null checks carry to the calls.
    val phoneChange = uiState.phoneChange
    val phoneServerMode = uiState.phoneServerMode
    // A phone change waiting for review replaces the QR dialog. The QR dialog shows again after
    // the review only if a server mode is still set.
    if (phoneChange != null) {
        PhoneChangeDialog(review = phoneChange, onConfirm = viewModel::confirmPhoneChange, onReject = viewModel::rejectPhoneChange)
    } else if (phoneServerMode != null) {
        PhoneManagementDialog(mode = phoneServerMode, url = uiState.phoneServerUrl, onClose = viewModel::closePhoneManagement)
    }
    // The export or import dialog shows only a loading indicator while its transfer runs.
    // Dismissing it goes through the view model.
    uiState.openTransferDialog?.let { transfer ->
        val title = stringResource(if (transfer == AddonTransferDialog.EXPORT) R.string.web_btn_export else R.string.action_import)
        AddonDialogFrame(title, onDismiss = viewModel::dismissTransferDialog) {
            LoadingIndicator(Modifier.fillMaxWidth())
        }
    }
}

/**
 * The manifest URL field and its Install button, with the fetch's progress, its error or the last
 * status below them.
 */
@Composable
internal fun AddonInstallSection(
    urlInput: String,
    isFetching: Boolean,
    error: String?,
    statusMessage: String?,
    onUrlChange: (String) -> Unit,
    onInstall: () -> Unit,
    installFocusRequester: FocusRequester,
    modifier: Modifier = Modifier
) {
    // Local focus flag for this field's border; InputField gets the same effect from an
    // interaction source.
    var isFieldFocused by remember { mutableStateOf(false) }
    Column(modifier, verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)) {
        Text(
            text = stringResource(R.string.addon_install_title),
            color = SysalinTheme.colors.textSecondary,
            style = MaterialTheme.typography.titleMedium
        )
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md)
        ) {
            val placeholder = stringResource(R.string.addon_install_placeholder)
            // Background and border come before the padding, so the text sits inside the border.
            // The Done key calls the same onInstall as the button.
            BasicTextField(
                value = urlInput,
                onValueChange = onUrlChange,
                modifier = Modifier
                    .weight(1f)
                    .background(SysalinTheme.colors.backgroundCard, RoundedCornerShape(SysalinTheme.radii.md))
                    .border(
                        BorderStroke(
                            if (isFieldFocused) SysalinTheme.spacing.xxs else SysalinTheme.spacing.hairline,
                            if (isFieldFocused) SysalinTheme.colors.focusRing else SysalinTheme.colors.border
                        ),
                        RoundedCornerShape(SysalinTheme.radii.md)
                    )
                    .padding(horizontal = SysalinTheme.spacing.lg, vertical = SysalinTheme.spacing.md)
                    .onFocusChanged { isFieldFocused = it.isFocused }
                    .testTag(AddonManagerTestTags.URL_INPUT),
                textStyle = MaterialTheme.typography.bodyLarge.copy(color = SysalinTheme.colors.textPrimary),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Uri, imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = { onInstall() }),
                singleLine = true,
                cursorBrush = SolidColor(SysalinTheme.colors.textPrimary),
                decorationBox = { innerTextField ->
                    if (urlInput.isEmpty()) {
                        // The placeholder is cut to one line so a long hint cannot grow the field.
                        Text(text = placeholder, color = SysalinTheme.colors.textTertiary, maxLines = 1)
                    }
                    innerTextField()
                }
            )
            // Disabled while a fetch runs. It holds the screen's install requester, so it is the
            // first control in focus.
            Button(
                onClick = onInstall,
                enabled = !isFetching,
                modifier = Modifier.focusRequester(installFocusRequester)
            ) {
                Text(stringResource(R.string.addon_install_btn))
            }
        }
        when {
            // Progress hides any error or status, and an error hides the status.
            isFetching -> LoadingIndicator()
            error != null -> Text(text = error, color = SysalinTheme.colors.error, style = MaterialTheme.typography.bodyMedium)
            statusMessage != null -> Text(
                text = statusMessage,
                color = SysalinTheme.colors.textSecondary,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}

/**
 * The fetched add-on, to install or not. The TMDB ids to order by are checked on install; when
 * they do not resolve the dialog stays with the error.
 */
@Composable
internal fun AddonInstallConfirmDialog(addon: Addon, error: String?, onConfirm: () -> Unit, onDismiss: () -> Unit) {
    // The dialog is titled with the add-on's name, not displayName.
    AddonDialogFrame(addon.name, onDismiss = onDismiss) {
        Text(text = "v${addon.version}", color = SysalinTheme.colors.textSecondary)
        addon.description?.let {
            Text(text = it, color = SysalinTheme.colors.textSecondary, maxLines = 4, overflow = TextOverflow.Ellipsis)
        }
        // Shows the number of catalogs and the add-on's content types, joined with commas.
        Text(
            text = stringResource(R.string.addon_catalogs_types, addon.catalogs.size, addon.types.joinToString(", ")),
            color = SysalinTheme.colors.textTertiary
        )
        // The error stays inside the dialog, so a failed install does not close it.
        error?.let { Text(text = it, color = SysalinTheme.colors.error) }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md, Alignment.End)
        ) {
            Button(onClick = onDismiss) {
                Text(stringResource(R.string.action_cancel))
            }
            // The Confirm button takes focus once the dialog shows.
            DialogConfirmButton(onConfirm)
        }
    }
}

/** One installed add-on: its logo, health, name and catalogs, and its controls. */
@Composable
private fun AddonRow(
    addon: Addon,
    canMoveUp: Boolean,
    canMoveDown: Boolean,
    health: AddonHealthLevel?,
    focusRequester: (AddonItemAction) -> FocusRequester,
    onControlFocused: (AddonItemAction) -> Unit,
    onToggle: () -> Unit,
    onMoveUp: () -> Unit,
    onMoveDown: () -> Unit,
    onRemove: () -> Unit
) {
    // Gives each button its row-and-action requester and reports its action whenever it gains
    // focus. The screen's focus effect depends on this.
    fun Modifier.control(action: AddonItemAction) =
        focusRequester(focusRequester(action)).onFocusChanged { if (it.isFocused) onControlFocused(action) }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(SysalinTheme.colors.backgroundCard, RoundedCornerShape(SysalinTheme.radii.md))
            .padding(SysalinTheme.spacing.lg)
            .testTag(AddonManagerTestTags.addonRow(addon.id)),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md)
    ) {
        // The logo has no content description; the name beside it carries the meaning.
        AsyncImage(
            model = addon.logo,
            contentDescription = null,
            modifier = Modifier.size(48.dp)
        )
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.xs)) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)
            ) {
                // The dot appears only when the health map has an entry for this add-on.
                health?.let { AddonHealthDot(it) }
                Text(
                    text = addon.displayName,
                    color = if (addon.isEnabled) SysalinTheme.colors.textPrimary else SysalinTheme.colors.textTertiary,
                    style = MaterialTheme.typography.titleMedium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                // An empty version string shows no "v" label.
                if (addon.version.isNotEmpty()) {
                    Text(text = "v${addon.version}", color = SysalinTheme.colors.textTertiary)
                }
                // Disabled add-ons get dimmed names plus this badge.
                if (!addon.isEnabled) {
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
            addon.description?.let {
                Text(
                    text = it,
                    color = SysalinTheme.colors.textSecondary,
                    style = MaterialTheme.typography.bodySmall,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
            Text(
                text = stringResource(R.string.addon_catalogs_types, addon.catalogs.size, addon.types.joinToString(", ")),
                color = SysalinTheme.colors.textTertiary,
                style = MaterialTheme.typography.bodySmall
            )
        }
        // The label names the action the press performs: Disable while enabled, Enable while
        // disabled.
        Button(onClick = onToggle, modifier = Modifier.control(AddonItemAction.TOGGLE)) {
            Text(stringResource(if (addon.isEnabled) R.string.web_btn_disable else R.string.web_btn_enable))
        }
        // Disabled on the first row. If focus is on it when the add-on reaches the top, the
        // screen's effect moves focus.
        Button(
            onClick = onMoveUp,
            enabled = canMoveUp,
            modifier = Modifier.control(AddonItemAction.MOVE_UP),
            content = AddonManagerScreenComposableSingletons.moveUpIcon
        )
        // Disabled on the last row, with the same hand-off of focus.
        Button(
            onClick = onMoveDown,
            enabled = canMoveDown,
            modifier = Modifier.control(AddonItemAction.MOVE_DOWN),
            content = AddonManagerScreenComposableSingletons.moveDownIcon
        )
        // Only marks the add-on for the confirmation dialog; nothing is removed yet.
        Button(
            onClick = onRemove,
            modifier = Modifier.control(AddonItemAction.REMOVE),
            content = AddonManagerScreenComposableSingletons.removeLabel
        )
    }
}

/** A dot in the colour of [level], named for the reader; none while the add-on's health is unknown. */
@Composable
private fun AddonHealthDot(level: AddonHealthLevel) {
    // UNKNOWN returns before anything is composed, so no dot and no description appear.
    val (color, label) = when (level) {
        AddonHealthLevel.HEALTHY -> SysalinPrimitives.success to R.string.addon_health_healthy
        AddonHealthLevel.DEGRADED -> SysalinPrimitives.warning to R.string.addon_health_degraded
        AddonHealthLevel.DOWN -> SysalinTheme.colors.error to R.string.addon_health_down
        AddonHealthLevel.UNKNOWN -> return
    }
    // Read through stringResource so the spoken label follows the app's locale.
    val description = stringResource(label)
    // A 10 dp circle that screen readers announce by the health description.
    Box(
        Modifier
            .size(10.dp)
            .background(color, CircleShape)
            .semantics { contentDescription = description }
    )
}

/**
 * Asks before removing an add-on. Focus starts on the No button, so pressing select right away
 * keeps the add-on.
 */
@Composable
private fun RemoveAddonDialog(addon: Addon, onConfirm: () -> Unit, onDismiss: () -> Unit) {
    // Waits a frame after the dialog composes, then focuses No. A failure to focus is ignored.
    val noFocusRequester = remember { FocusRequester() }
    LaunchedEffect(Unit) {
        withFrameNanos { }
        runCatching { noFocusRequester.requestFocus() }
    }
    AddonDialogFrame(stringResource(R.string.addon_delete_confirm_title), onDismiss = onDismiss) {
        Text(
            text = stringResource(R.string.addon_delete_confirm_message, addon.displayName),
            color = SysalinTheme.colors.textSecondary
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md, Alignment.End)
        ) {
            // Dismisses without removing, the same as the dialog's dismiss request.
            Button(
                onClick = onDismiss,
                modifier = Modifier.focusRequester(noFocusRequester),
                content = AddonManagerScreenComposableSingletons.deleteNoLabel
            )
            // Yes runs the screen's onConfirm, which clears the pending add-on and removes it.
            Button(onClick = onConfirm, content = AddonManagerScreenComposableSingletons.deleteYesLabel)
        }
    }
}

/**
 * The QR code of the configuration server's address (also written out, to type by hand) with the
 * mode's scan instruction; Close stops the server.
 */
@Composable
internal fun PhoneManagementDialog(mode: ConfigServerMode, url: String?, onClose: () -> Unit) {
    // Keyed on url so focus is asked for again once the address arrives and the loader gives way
    // to the QR code.
    val closeFocusRequester = remember { FocusRequester() }
    LaunchedEffect(url) {
        withFrameNanos { }
        runCatching { closeFocusRequester.requestFocus() }
    }
    AddonDialogFrame(stringResource(R.string.addon_manage_from_phone_title), onDismiss = onClose) {
        Text(
            text = stringResource(
                when (mode) {
                    // Each server mode has its own scan instruction. This when has no else, so a
                    // new mode needs a line here.
                    ConfigServerMode.ADDONS_AND_COLLECTIONS -> R.string.addon_qr_scan_instruction
                    ConfigServerMode.ADDONS_ONLY -> R.string.addon_qr_addons_only_scan_instruction
                    ConfigServerMode.COLLECTIONS -> R.string.addon_qr_collections_scan_instruction
                    ConfigServerMode.DEBRID -> R.string.debrid_formatter_qr_instruction
                }
            ),
            color = SysalinTheme.colors.textSecondary
        )
        // A null address means the server has not reported one yet, so a loader shows instead.
        if (url == null) {
            LoadingIndicator(Modifier.fillMaxWidth())
        } else {
            // The QR code is 200 dp and centred, with the same address written underneath to type
            // by hand.
            QrCodeImage(url, Modifier.size(200.dp).align(Alignment.CenterHorizontally))
            Text(
                text = url,
                modifier = Modifier.align(Alignment.CenterHorizontally),
                color = SysalinTheme.colors.textPrimary,
                style = MaterialTheme.typography.titleMedium
            )
        }
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
            // Close is the focused control; it and the dialog's dismiss both call onClose.
            Surface(
                onClick = onClose,
                modifier = Modifier.focusRequester(closeFocusRequester),
                shape = ClickableSurfaceDefaults.shape(RoundedCornerShape(SysalinTheme.radii.full)),
                colors = ClickableSurfaceDefaults.colors(containerColor = SysalinTheme.colors.backgroundCard),
                content = AddonManagerScreenComposableSingletons.qrCloseButtonContent
            )
        }
    }
}

/** A change sent from the phone: what it adds, removes and changes, to confirm or reject on the TV. */
@Composable
internal fun PhoneChangeDialog(review: PhoneChangeReview, onConfirm: () -> Unit, onReject: () -> Unit) {
    // Dismissing the dialog rejects the change, so nothing is applied unless Confirm is pressed.
    AddonDialogFrame(stringResource(R.string.addon_confirm_title), onDismiss = onReject) {
        Text(text = stringResource(R.string.addon_confirm_subtitle), color = SysalinTheme.colors.textTertiary)
        // A collections change lists the names of the collections that replace the current ones. A
        // debrid change lists nothing.
        when (val change = review.change) {
            is PhoneChange.Collections -> PhoneChangeLine(
                stringResource(R.string.addon_pending_collections_replace) + ": " + change.collections.joinToString(", ") { it.name }
            )
            is PhoneChange.Addons -> {
                // The no-changes line can appear together with the totals below, which always show
                // for an add-on change.
                if (!review.hasAddonChanges) PhoneChangeLine(stringResource(R.string.addon_confirm_no_changes))
                if (review.addedNames.isNotEmpty()) {
                    PhoneChangeLine(stringResource(R.string.addon_confirm_added) + ": " + review.addedNames.joinToString(", "))
                }
                // Removed add-ons are listed by displayName, and added ones by the names the
                // review holds.
                if (review.removed.isNotEmpty()) {
                    PhoneChangeLine(stringResource(R.string.addon_confirm_removed) + ": " + review.removed.joinToString(", ") { it.displayName })
                }
                if (review.catalogsReordered) PhoneChangeLine(stringResource(R.string.addon_confirm_catalog_reordered))
                // The enabled and disabled catalog counts each show only when above zero.
                if (review.catalogsEnabled > 0) PhoneChangeLine(stringResource(R.string.addon_confirm_catalogs_enabled) + ": ${review.catalogsEnabled}")
                if (review.catalogsDisabled > 0) PhoneChangeLine(stringResource(R.string.addon_confirm_catalogs_disabled) + ": ${review.catalogsDisabled}")
                PhoneChangeLine(stringResource(R.string.addon_confirm_total_addons, review.totalAddons))
                PhoneChangeLine(stringResource(R.string.addon_confirm_total_catalogs, review.totalCatalogs))
            }
            is PhoneChange.Debrid -> Unit
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md, Alignment.End)
        ) {
            // Reject comes first in the row, but Confirm takes focus through DialogConfirmButton.
            Surface(
                onClick = onReject,
                shape = ClickableSurfaceDefaults.shape(RoundedCornerShape(SysalinTheme.radii.full)),
                colors = ClickableSurfaceDefaults.colors(containerColor = SysalinTheme.colors.backgroundCard),
                content = AddonManagerScreenComposableSingletons.rejectButtonContent
            )
            DialogConfirmButton(onConfirm)
        }
    }
}

/** A dialog's Confirm, in focus once the dialog shows. */
@Composable
private fun DialogConfirmButton(onConfirm: () -> Unit) {
    // Each use remembers its own requester, so every dialog that includes this button puts focus
    // on it once, a frame after it first composes.
    val focusRequester = remember { FocusRequester() }
    LaunchedEffect(Unit) {
        withFrameNanos { }
        runCatching { focusRequester.requestFocus() }
    }
    // The secondary colours set Confirm apart from the card-coloured buttons next to it.
    Surface(
        onClick = onConfirm,
        modifier = Modifier.focusRequester(focusRequester),
        shape = ClickableSurfaceDefaults.shape(RoundedCornerShape(SysalinTheme.radii.full)),
        colors = ClickableSurfaceDefaults.colors(
            containerColor = SysalinTheme.colors.secondary,
            contentColor = SysalinTheme.colors.onSecondary
        ),
        content = AddonManagerScreenComposableSingletons.confirmLabel
    )
}

@Composable
private fun PhoneChangeLine(text: String) {
    // One line of the phone change summary, in the secondary text colour.
    Text(text = text, color = SysalinTheme.colors.textSecondary)
}

/**
 * The list an add-on screen (the manager, the Home catalog order) lays out in, tagged [testTag],
 * under its [title] and [subtitle].
 */
@Composable
internal fun AddonScreenList(testTag: String, title: String, subtitle: String? = null, content: LazyListScope.() -> Unit) {
    // Fills the screen with gutter padding. The title header is always the first item, ahead of
    // every item that content adds.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(SysalinTheme.colors.background)
            .testTag(testTag),
        contentPadding = PaddingValues(
            horizontal = SysalinTheme.spacing.screen.gutter,
            vertical = SysalinTheme.spacing.xl
        ),
        verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md)
    ) {
        item {
            Column(verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.xs)) {
                Text(text = title, color = SysalinTheme.colors.textPrimary, style = MaterialTheme.typography.headlineMedium)
                // The subtitle line is left out when subtitle is null.
                subtitle?.let { Text(text = it, color = SysalinTheme.colors.textSecondary, style = MaterialTheme.typography.bodyMedium) }
            }
        }
        content()
    }
}

/** A dialog panel of the add-on screens, under its [title]. */
@Composable
internal fun AddonDialogFrame(title: String, onDismiss: () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    // The dismiss request, sent by back or an outside press, runs the caller's onDismiss.
    Dialog(onDismissRequest = onDismiss) {
        // A fixed 480 dp panel whose title is placed before the caller's content in the column.
        Column(
            modifier = Modifier
                .width(480.dp)
                .background(SysalinTheme.colors.backgroundElevated, RoundedCornerShape(SysalinTheme.radii.lg))
                .border(
                    BorderStroke(SysalinTheme.spacing.hairline, SysalinTheme.colors.border),
                    RoundedCornerShape(SysalinTheme.radii.lg)
                )
                .padding(SysalinTheme.spacing.xl),
            verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md)
        ) {
            Text(text = title, color = SysalinTheme.colors.textPrimary, style = MaterialTheme.typography.titleLarge)
            content()
        }
    }
}

/**
 * The suggested name for the exported document; the picker may let the user change it.
 */
private const val EXPORT_FILE_NAME = "sysalin-addons.json"

/** The Manage from phone rows: the part of the manager each opens, and its subtitle. */
private val PHONE_MANAGEMENT_ROWS = listOf(
    ConfigServerMode.ADDONS_AND_COLLECTIONS to R.string.addon_manage_from_phone_subtitle,
    ConfigServerMode.ADDONS_ONLY to R.string.addon_manage_addons_only_from_phone_subtitle,
    ConfigServerMode.COLLECTIONS to R.string.addon_manage_collections_from_phone_subtitle
)
