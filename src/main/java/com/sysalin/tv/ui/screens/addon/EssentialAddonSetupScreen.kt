/*
 * Renders the Essential-mode add-on step from AddonManagerViewModel's state. It shows a URL field
 * whose install runs fetchAddon, a confirmation dialog once a fetched descriptor is pending, and
 * buttons to move on or to swap the field for a QR sign-in panel. Install progress, errors and the
 * pending add-on all come back through uiState, so the screen itself keeps only its focus
 * requester and the QR toggle.
 */
package com.sysalin.tv.ui.screens.addon

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.tv.material3.Button
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.sysalin.tv.R
import com.sysalin.tv.ui.screens.account.QrSignInPanel
import com.sysalin.tv.ui.theme.SysalinTheme

/**
 * The start's add-on step in Essential mode while no add-on is installed: install one by its
 * manifest URL (fetched, then confirmed), or continue for now. The step ends by itself once an
 * add-on is installed.
 */
@Composable
fun EssentialAddonSetupScreen(
    onContinue: () -> Unit,
    viewModel: AddonManagerViewModel = hiltViewModel()
) {
    val uiState by viewModel.uiState.collectAsState()
    val installFocusRequester = remember { FocusRequester() }
    // Held with remember only, so it goes back to the install field whenever the screen leaves
    // composition.
    var showQr by remember { mutableStateOf(false) }
    // Keyed on Unit, this runs once per entry into composition. Waiting one frame lets the install
    // section attach installFocusRequester, and runCatching absorbs the exception requestFocus
    // throws while no node holds the requester yet.
    LaunchedEffect(Unit) {
        withFrameNanos { }
        runCatching { installFocusRequester.requestFocus() }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(SysalinTheme.colors.background)
            .padding(horizontal = SysalinTheme.spacing.screen.gutter * 2, vertical = SysalinTheme.spacing.xxxl),
        verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.lg)
    ) {
        Text(
            text = stringResource(R.string.essential_addon_setup_title),
            color = SysalinTheme.colors.textPrimary,
            style = MaterialTheme.typography.headlineMedium
        )
        Text(
            text = stringResource(R.string.essential_addon_setup_subtitle),
            color = SysalinTheme.colors.textSecondary,
            style = MaterialTheme.typography.bodyLarge,
            modifier = Modifier.widthIn(max = 640.dp)
        )
        // Signing in by QR code brings the add-ons the account keeps instead.
        if (showQr) {
            QrSignInPanel()
        } else {
            // The install lambda reads uiState.urlInput at click time, so it fetches what the
            // field shows after the latest onUrlChange.
            AddonInstallSection(
                urlInput = uiState.urlInput,
                isFetching = uiState.isFetching,
                error = uiState.error,
                statusMessage = uiState.statusMessage,
                onUrlChange = viewModel::onUrlChange,
                onInstall = { viewModel.fetchAddon(uiState.urlInput) },
                installFocusRequester = installFocusRequester,
                modifier = Modifier.widthIn(max = 640.dp)
            )
        }
        Row(horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md)) {
            Button(onClick = onContinue, content = EssentialAddonSetupScreenComposableSingletons.continueForNowLabel)
            // Each press flips between the QR panel and the install section.
            Button(onClick = { showQr = !showQr }, content = EssentialAddonSetupScreenComposableSingletons.showQrButtonContent)
        }
    }

    // Copied to a local so the null check below smart-casts it for the dialog.
    val pendingDescriptor = uiState.pendingDescriptor
    if (uiState.isConfirmDialogVisible && pendingDescriptor != null) {
        // Drawn outside the Column, it shows only while the state both flags the dialog visible
        // and holds a descriptor. It repeats uiState.error, which the install section also shows.
        AddonInstallConfirmDialog(
            addon = pendingDescriptor,
            error = uiState.error,
            onConfirm = viewModel::confirmInstall,
            onDismiss = viewModel::dismissConfirmDialog
        )
    }
}
