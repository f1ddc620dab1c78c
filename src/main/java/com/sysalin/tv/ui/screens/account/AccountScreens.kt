/*
 * Draws the account user interface for a TV: the account screen, the Account tab of Settings,
 * email sign-in, QR sign-in, the sign-out confirmation, sync-code claiming and the first-launch QR
 * step. Each screen collects AccountViewModel's uiState as Compose state, branches on its
 * authState, and sends user actions back to view-model methods, which update that same state flow.
 * QR sign-in is tied to composition: composing QrSignInPanel starts a login, and removing it
 * cancels the login. Sign-out always goes through a confirmation dialog that a remembered local
 * flag shows and hides. QrCodeImage turns a string into a ZXing bit matrix and paints its dark
 * cells on a Canvas.
 */
package com.sysalin.tv.ui.screens.account

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Card
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.AuthState
import com.sysalin.tv.ui.components.SysalinDialog
import com.sysalin.tv.ui.theme.SysalinTheme
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

/**
 * The Sysalin account: while signed out, the email sign-in; once signed in, who is signed in, the
 * sync code and sign-out.
 */
@Composable
fun AccountScreen(
    onBackPress: () -> Unit = {},
    onNavigateToSyncCodeGenerate: () -> Unit = {},
    onNavigateToSyncCodeClaim: () -> Unit = {},
    viewModel: AccountViewModel = hiltViewModel(),
    serverConnectionViewModel: ServerConnectionViewModel = hiltViewModel()
) {
    // While this screen is composed, the system back press goes to onBackPress instead of the
    // default back handling.
    BackHandler { onBackPress() }
    // Every new AccountUiState emitted by the view model recomposes the screen.
    val uiState by viewModel.uiState.collectAsState()
    // Held with remember, so the flag lives only while this screen stays in composition; the
    // dialog at the end of the function reads it.
    var signOutConfirmVisible by remember { mutableStateOf(false) }
    // Keyed on authState, so the device list reloads on each auth change, such as Loading to
    // FullAccount. loadLinkedDevices returns at once unless the auth manager's current state is
    // FullAccount.
    LaunchedEffect(uiState.authState) { viewModel.loadLinkedDevices() }

    // The Box lets the server options menu sit over the top-end corner of the scrolling list.
    Box(Modifier.fillMaxSize()) {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(horizontal = SysalinTheme.spacing.xxxl, vertical = SysalinTheme.spacing.xxl),
        verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)
    ) {
        // The title comes first in every auth state.
        item(content = ComposableSingletonsAccountScreen.titleItem)
        // authState is a sealed type with three cases; in the FullAccount branch, authState is
        // smart-cast, which gives access to email.
        when (val authState = uiState.authState) {
            AuthState.Loading -> item(content = ComposableSingletonsAccountScreen.loadingItem)
            AuthState.SignedOut -> {
                item(content = ComposableSingletonsAccountScreen.signInDescriptionItem)
                // Sign-in and account creation go to signInWithEmail and createAccount, which
                // check the input before making any request.
                item { AccountSignIn(uiState, viewModel) }
                // A sync code signs this device in to the account that made it.
                item(content = ComposableSingletonsAccountScreen.syncCodeSectionItem)
                item {
                    Button(onClick = onNavigateToSyncCodeClaim) {
                        Text(stringResource(R.string.sync_claim_title))
                    }
                }
            }
            is AuthState.FullAccount -> {
                item { SignedInAs(authState.email) }
                item(content = ComposableSingletonsAccountScreen.syncCodeSectionItem)
                item {
                    Button(onClick = onNavigateToSyncCodeGenerate) {
                        Text(stringResource(R.string.sync_generate_title))
                    }
                }
                item {
                    Text(
                        text = stringResource(R.string.account_linked_devices),
                        style = MaterialTheme.typography.titleLarge,
                        fontWeight = FontWeight.SemiBold,
                        color = SysalinTheme.colors.textPrimary,
                    )
                }
                // linkedDevices stays null until the first load finishes, and it is also null when
                // the query throws. orEmpty makes both cases show the "no linked devices" note,
                // the same as a real empty list.
                val devices = uiState.linkedDevices.orEmpty()
                if (devices.isEmpty()) item { AccountInlineNote(stringResource(R.string.account_no_linked_devices)) }
                // Items are identified only by their index, with no key, so a device removed from
                // the list shifts the ones after it.
                items(devices.size) { index ->
                    val device = devices[index]
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // A device whose name is null shows the unknown-device label.
                        Text(
                            text = device.deviceName ?: stringResource(R.string.account_unknown_device),
                            style = MaterialTheme.typography.bodyLarge,
                            color = SysalinTheme.colors.textPrimary,
                        )
                        // unlinkDevice calls the unlink_device RPC and then reloads the list, so
                        // the row goes away only after the server reply.
                        Button(
                            onClick = { viewModel.unlinkDevice(device.clientId) },
                            content = ComposableSingletonsAccountScreen.unlinkButtonContent
                        )
                    }
                }
                // This button only opens the confirmation; the actual sign-out happens in
                // AccountSignOutConfirmation.
                item {
                    Button(
                        onClick = { signOutConfirmVisible = true },
                        content = ComposableSingletonsAccountScreen.signOutButtonContent
                    )
                }
            }
        }
    }
    // Which server the account lives on: the official one or a self-hosted one.
    ServerOptionsMenuHost(
        viewModel = serverConnectionViewModel,
        modifier = Modifier.align(Alignment.TopEnd).padding(SysalinTheme.spacing.xl)
    )
    }

    // The dialog is composed outside the Box and list. onClose clears the flag, and it runs on
    // both cancel and confirm.
    if (signOutConfirmVisible) AccountSignOutConfirmation(viewModel) { signOutConfirmVisible = false }
}

/** Email and password sign-in, or a new account with them; [error] is the last failure's message. */
@Composable
fun AuthSignInScreen(
    isLoading: Boolean,
    error: String?,
    onSignIn: (email: String, password: String) -> Unit,
    onCreateAccount: (email: String, password: String) -> Unit,
    modifier: Modifier = Modifier
) {
    // Held with remember and not rememberSaveable, so typed email, password and QR toggle are lost
    // if this composable leaves composition or the activity is recreated.
    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var showQr by remember { mutableStateOf(false) }
    Column(
        modifier = modifier.fillMaxWidth(0.6f),
        verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)
    ) {
        // Toggling on composes QrSignInPanel, which starts a new QR login; toggling off disposes
        // it, which cancels the login under way.
        Button(onClick = { showQr = !showQr }, content = ComposableSingletonsAuthSignInScreen.showQrLabel)
        if (showQr) QrSignInPanel()
        Spacer(Modifier.height(SysalinTheme.spacing.sm))
        Text(
            text = stringResource(R.string.account_signin_email_title),
            style = MaterialTheme.typography.titleLarge,
            fontWeight = FontWeight.SemiBold,
            color = SysalinTheme.colors.textPrimary,
        )
        Text(
            text = stringResource(R.string.account_signin_email_subtitle),
            style = MaterialTheme.typography.bodyMedium,
            color = SysalinTheme.colors.textSecondary,
        )
        // The raw text is passed on; the view model trims the email and rejects an address without
        // '@' or a password shorter than six characters, without making a request.
        InputField(
            value = email,
            onValueChange = { email = it },
            placeholder = stringResource(R.string.account_email_placeholder),
            keyboardType = KeyboardType.Email,
            imeAction = ImeAction.Next,
        )
        // The keyboard action submits only when not loading, the same guard the sign-in button
        // uses through enabled.
        InputField(
            value = password,
            onValueChange = { password = it },
            placeholder = stringResource(R.string.account_password_placeholder),
            keyboardType = KeyboardType.Password,
            isPassword = true,
            onImeAction = { if (!isLoading) onSignIn(email, password) },
        )
        // When error is null, no line is drawn.
        if (error != null) {
            Text(
                text = error,
                style = MaterialTheme.typography.bodySmall,
                color = SysalinTheme.colors.error,
            )
        }
        // Disabled while a request runs, so the same credentials cannot be sent twice at once.
        Button(
            onClick = { onSignIn(email, password) },
            enabled = !isLoading,
            colors = ButtonDefaults.colors(
                containerColor = SysalinTheme.colors.secondary,
                contentColor = SysalinTheme.colors.onSecondary,
                focusedContainerColor = SysalinTheme.colors.secondaryVariant,
                focusedContentColor = SysalinTheme.colors.onSecondaryVariant
            ),
            shape = ButtonDefaults.shape(shape = RoundedCornerShape(50))
        ) {
            Text(
                text = stringResource(if (isLoading) R.string.account_signing_in else R.string.account_sign_in_btn),
                modifier = Modifier.padding(vertical = 4.dp),
            )
        }
        Spacer(Modifier.height(SysalinTheme.spacing.sm))
        Text(
            text = stringResource(R.string.account_signin_create_desc),
            style = MaterialTheme.typography.bodyMedium,
            color = SysalinTheme.colors.textSecondary,
        )
        // Uses the same two fields as sign-in. After sign-up, the view model shows the "email not
        // confirmed" message if no session was created.
        Button(onClick = { onCreateAccount(email, password) }, enabled = !isLoading) {
            Text(stringResource(R.string.account_signin_create_title))
        }
    }
}

/** Asks before signing out; the committed labels are Cancel and Sign out. */
@Composable
fun AccountSignOutConfirmationDialog(
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    SysalinDialog(
        onDismiss = onDismiss,
        title = stringResource(R.string.account_sign_out_confirm_title),
        description = stringResource(R.string.account_sign_out_confirm_subtitle),
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)) {
            // Cancel uses the same onDismiss callback that the dialog receives for its own
            // dismissal.
            Button(onClick = onDismiss, content = ComposableSingletonsAccountSignOutConfirmationDialog.cancelLabel)
            Button(onClick = onConfirm, content = ComposableSingletonsAccountSignOutConfirmationDialog.signOutLabel)
        }
    }
}

/** [AuthSignInScreen] signing in to or creating [viewModel]'s account. */
@Composable
private fun AccountSignIn(uiState: AccountUiState, viewModel: AccountViewModel) = AuthSignInScreen(
    isLoading = uiState.isLoading,
    error = uiState.error,
    onSignIn = viewModel::signInWithEmail,
    onCreateAccount = viewModel::createAccount
)

/** Who is signed in. */
@Composable
private fun SignedInAs(email: String) = Text(
    text = stringResource(R.string.account_signed_in_as, email),
    style = MaterialTheme.typography.bodyLarge,
    color = SysalinTheme.colors.textPrimary,
)

/** [AccountSignOutConfirmationDialog] signing [viewModel]'s account out; [onClose] hides it. */
@Composable
private fun AccountSignOutConfirmation(viewModel: AccountViewModel, onClose: () -> Unit) {
    // The dialog is hidden first; signOut only launches a coroutine and returns, so the auth state
    // changes afterwards.
    AccountSignOutConfirmationDialog(
        onConfirm = {
            onClose()
            viewModel.signOut()
        },
        onDismiss = onClose
    )
}

/**
 * The Account tab of Settings: the sign-in while signed out; once signed in, who is signed in, what
 * each profile syncs and sign-out.
 */
@Composable
fun AccountSettingsContent(
    onOpenAccount: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: AccountViewModel = hiltViewModel()
) {
    val uiState by viewModel.uiState.collectAsState()
    var signOutConfirmVisible by remember { mutableStateOf(false) }
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)
    ) {
        // Same three-way branch as AccountScreen, but the signed-out case here adds only a link to
        // the full account screen.
        when (val authState = uiState.authState) {
            AuthState.Loading -> item(content = ComposableSingletonsAccountSettingsContent.loadingItem)
            AuthState.SignedOut -> {
                item { AccountSignIn(uiState, viewModel) }
                item {
                    Button(onClick = onOpenAccount) { Text(stringResource(R.string.account_open_account_screen)) }
                }
            }
            is AuthState.FullAccount -> {
                item { SignedInAs(authState.email) }
                item(content = ComposableSingletonsAccountSettingsContent.syncDescriptionItem)
                // syncOverview stays null until loadSyncOverview fills it from the current profile
                // list; until then a loading item is shown.
                val overview = uiState.syncOverview
                if (overview == null) {
                    item(content = ComposableSingletonsAccountSettingsContent.syncOverviewLoadingItem)
                } else {
                    // Shows one line per profile, with the name only; ProfileSyncStats also holds
                    // the id and avatar colour.
                    items(overview.perProfile.size) { index ->
                        Text(
                            text = overview.perProfile[index].profileName,
                            style = MaterialTheme.typography.bodyMedium,
                            color = SysalinTheme.colors.textPrimary,
                        )
                    }
                    item(content = ComposableSingletonsAccountSettingsContent.overviewRestartNoteItem)
                }
                // connectedStats is null before the first load and after a load that threw, since
                // runCatching and getOrNull turn the error into null. In that case the whole stats
                // block and its note are left out.
                uiState.connectedStats?.let { stats ->
                    item {
                        // Each pair becomes "label count", joined with "  ·  ". For example,
                        // counts 2, 1, 10, 5 and 3 give a final "total 21" entry, because total is
                        // the sum of the five counts.
                        Text(
                            text = listOf(
                                stringResource(R.string.account_stat_addons) to stats.addons,
                                stringResource(R.string.account_stat_plugins) to stats.plugins,
                                stringResource(R.string.account_stat_library) to stats.library,
                                stringResource(R.string.account_stat_progress) to stats.watchProgress,
                                stringResource(R.string.account_stat_watched) to stats.watchedItems,
                                stringResource(R.string.account_total_label) to stats.total,
                            ).joinToString("  ·  ") { (label, count) -> "$label $count" },
                            style = MaterialTheme.typography.bodySmall,
                            color = SysalinTheme.colors.textSecondary,
                        )
                    }
                    item(content = ComposableSingletonsAccountSettingsContent.statsRestartNoteItem)
                }
                item {
                    Button(onClick = onOpenAccount) { Text(stringResource(R.string.account_open_account_screen)) }
                }
                // A focusable Card serves as the sign-out control; like the button on the account
                // screen, it only opens the confirmation.
                item {
                    Card(
                        onClick = { signOutConfirmVisible = true },
                        content = ComposableSingletonsAccountSettingsContent.signOutCardContent
                    )
                }
            }
        }
    }
    if (signOutConfirmVisible) AccountSignOutConfirmation(viewModel) { signOutConfirmVisible = false }
}

/**
 * The QR sign-in while it is shown: the code to scan (it leads to the server's sign-in page) and
 * the code in letters, or why it failed; the account once signed in.
 */
@Composable
fun QrSignInPanel(viewModel: AccountViewModel = hiltViewModel()) {
    val uiState by viewModel.uiState.collectAsState()
    // Keyed on viewModel, the effect starts a login when the panel enters composition and calls
    // clearQrLogin when it leaves. startQrLogin also clears any earlier job first, so two logins
    // never poll at once.
    DisposableEffect(viewModel) {
        viewModel.startQrLogin()
        onDispose { viewModel.clearQrLogin() }
    }
    Column(verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)) {
        Text(
            text = stringResource(R.string.account_signin_qr_title),
            style = MaterialTheme.typography.titleLarge,
            fontWeight = FontWeight.SemiBold,
            color = SysalinTheme.colors.textPrimary,
        )
        // Once the QR exchange imports a session and the state becomes FullAccount, the subtitle
        // changes to the signed-in email.
        val account = uiState.authState as? AuthState.FullAccount
        Text(
            text = account?.let { stringResource(R.string.account_signed_in_as, it.email) }
                ?: stringResource(R.string.account_signin_qr_subtitle),
            style = MaterialTheme.typography.bodyMedium,
            color = SysalinTheme.colors.textSecondary,
        )
        // qrLogin is set after the start call answers and cleared when the job ends or is
        // cancelled, so the code shows only while it is being polled.
        uiState.qrLogin?.let { qr ->
            QrCodeImage(qr.webUrl, Modifier.size(160.dp))
            Text(
                text = qr.code,
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold,
                color = SysalinTheme.colors.textPrimary,
            )
        }
        // Set only when the job ends with a non-cancellation error; the next startQrLogin clears
        // it.
        uiState.qrLoginError?.let { Text(it, style = MaterialTheme.typography.bodySmall, color = SysalinTheme.colors.error) }
    }
}

/** [content] as a QR code, dark modules on white. */
@Composable
fun QrCodeImage(content: String, modifier: Modifier = Modifier) {
    // Encoding reruns only when content changes. A size of 0 by 0 makes ZXing return its smallest
    // matrix: the module count plus the margin of 2 on each side. A 29-module code therefore gives
    // a 33-wide matrix.
    val matrix = remember(content) {
        QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 0, 0, mapOf(EncodeHintType.MARGIN to 2))
    }
    // The white background also fills the margin cells, which are false and never drawn.
    Canvas(modifier.background(Color.White)) {
        // Dividing the shorter canvas side by the matrix width makes the code fit that side. For
        // example, 160 px over 33 cells gives cells of about 4.85 px, with any extra length on the
        // longer side left empty.
        val cell = size.minDimension / matrix.width
        for (y in 0 until matrix.height) for (x in 0 until matrix.width) {
            // A true cell is dark; each one is a filled square at its grid position.
            if (matrix[x, y]) drawRect(Color.Black, Offset(x * cell, y * cell), Size(cell, cell))
        }
    }
}

/**
 * The first launch's QR sign-in step: signing in here brings the account's profiles; it can be
 * left for now.
 */
@Composable
fun OnboardingQrScreen(syncing: Boolean, onSkip: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(SysalinTheme.colors.background)
            .padding(horizontal = SysalinTheme.spacing.xxxl, vertical = SysalinTheme.spacing.xxl),
        verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md)
    ) {
        // This panel starts its own QR login when the onboarding step appears and cancels it when
        // the step leaves.
        QrSignInPanel()
        // While syncing, the skip button is replaced by a note, so the user cannot skip part-way
        // through the sync.
        if (syncing) {
            AccountInlineNote(stringResource(R.string.account_loading_sync))
        } else {
            Button(onClick = onSkip) { Text(stringResource(R.string.onboarding_qr_skip)) }
        }
    }
}

/** Enters another account's sync code and its PIN; this device is then signed in to that account. */
@Composable
fun SyncCodeClaimScreen(
    onBackPress: () -> Unit = {},
    viewModel: AccountViewModel = hiltViewModel()
) {
    BackHandler { onBackPress() }
    val uiState by viewModel.uiState.collectAsState()
    var code by remember { mutableStateOf("") }
    var pin by remember { mutableStateOf("") }
    Column(
        modifier = Modifier
            .fillMaxWidth(0.5f)
            .padding(SysalinTheme.spacing.xxl),
        verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)
    ) {
        Text(
            text = stringResource(R.string.sync_claim_title),
            style = MaterialTheme.typography.headlineSmall,
            fontWeight = FontWeight.SemiBold,
            color = SysalinTheme.colors.textPrimary,
        )
        val account = uiState.authState as? AuthState.FullAccount
        // The success view needs both a successful claim and a FullAccount state. If the claim
        // succeeds before the auth state changes, the form stays on screen until it does.
        if (uiState.syncCodeClaimed && account != null) {
            Text(
                text = stringResource(R.string.sync_claim_success, account.email),
                style = MaterialTheme.typography.bodyLarge,
                color = SysalinTheme.colors.textPrimary,
            )
            // Resets syncCodeClaimed and error before leaving, so the next visit starts on the
            // form.
            Button(
                onClick = {
                    viewModel.clearSyncCodeClaim()
                    onBackPress()
                },
                content = ComposableSingletonsSyncCodeClaimScreen.doneLabel
            )
        } else {
            Text(
                text = stringResource(R.string.account_enter_sync_desc),
                style = MaterialTheme.typography.bodyMedium,
                color = SysalinTheme.colors.textSecondary,
            )
            InputField(
                value = code,
                onValueChange = { code = it.uppercase() },
                placeholder = stringResource(R.string.sync_claim_code_placeholder),
                imeAction = ImeAction.Next,
            )
            InputField(
                value = pin,
                onValueChange = { if (it.length <= 8) pin = it },
                placeholder = stringResource(R.string.sync_generate_pin_label),
                keyboardType = KeyboardType.NumberPassword,
                isPassword = true,
            )
            // This also shows the view model's refusal when the device is already signed in, since
            // claimSyncCode checks that before making any request.
            uiState.error?.let { Text(it, style = MaterialTheme.typography.bodySmall, color = SysalinTheme.colors.error) }
            Button(
                onClick = { viewModel.claimSyncCode(code, pin) },
                enabled = !uiState.isLoading && code.isNotBlank() && pin.length >= 4
            ) {
                Text(stringResource(if (uiState.isLoading) R.string.sync_claim_linking else R.string.sync_claim_btn))
            }
        }
    }
}

/** A short note under a setting. */
@Composable
fun AccountInlineNote(text: String) {
    Text(
        text = text,
        style = MaterialTheme.typography.bodySmall,
        color = SysalinTheme.colors.textTertiary,
        modifier = Modifier.padding(top = SysalinTheme.spacing.xs),
    )
}

/** Stands in for the per-profile sync overview while it loads. */
@Composable
fun SyncOverviewLoadingCard() {
    // A card of fixed 72 dp height with centred text.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(72.dp)
            .background(SysalinTheme.colors.backgroundCard, RoundedCornerShape(SysalinTheme.radii.md)),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = stringResource(R.string.account_loading_sync),
            style = MaterialTheme.typography.bodySmall,
            color = SysalinTheme.colors.textSecondary,
        )
    }
}
