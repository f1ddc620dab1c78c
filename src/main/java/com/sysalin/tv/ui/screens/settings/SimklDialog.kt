/*
 * Shows the Simkl connection state held in a SimklUiState and offers one primary action chosen
 * from that same state. The body is picked by precedence: a connected account first, then a
 * pending PIN code, then a login that is starting, then a missing client id. Status and error
 * lines sit under whichever body is shown. The primary button follows a matching precedence, so
 * its label always fits the body above it. The closing effect moves focus to that button whenever
 * the connection or the code changes.
 */
package com.sysalin.tv.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.sysalin.tv.R
import com.sysalin.tv.ui.components.SysalinDialog
import com.sysalin.tv.ui.theme.SysalinTheme

/**
 * The Simkl account of the active profile: the PIN login (the code to enter at Simkl's PIN page,
 * until it is approved, refused or expires), then the account and Disconnect.
 */
@Composable
internal fun SimklDialog(
    state: SimklUiState,
    onLogin: () -> Unit,
    onCancelLogin: () -> Unit,
    onDisconnect: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Kept across recompositions so the effect at the end can move focus onto whichever primary
    // button is current.
    val actionFocus = remember { FocusRequester() }
    // Read once so the body and the button choice below test the same code.
    val code = state.pinCode
    SysalinDialog(onDismiss = onDismiss, title = "Simkl", description = stringResource(R.string.tracking_simkl_features_subtitle)) {
        // Branches are tried in order, so being connected hides any leftover code. When none
        // matches (a client id is present, nothing is starting and there is no code), the body is
        // empty and only the status, error and buttons remain.
        when {
            state.isConnected -> {
                Text(
                    text = stringResource(R.string.simkl_connected_as, state.userName ?: "Simkl"),
                    style = MaterialTheme.typography.titleMedium,
                    color = SysalinTheme.colors.textPrimary
                )
                Text(
                    text = stringResource(R.string.tracking_removal_message, "Simkl") + " " + stringResource(R.string.tracking_removal_impact_history),
                    color = SysalinTheme.colors.textSecondary
                )
            }
            // The user opens verificationUrl on another device and types the large userCode shown
            // under it.
            code != null -> {
                Text(stringResource(R.string.simkl_login_instruction, code.verificationUrl), color = SysalinTheme.colors.textSecondary)
                Text(code.userCode, style = MaterialTheme.typography.displaySmall, color = SysalinTheme.colors.textPrimary)
            }
            state.isStarting -> Text(stringResource(R.string.tracking_connecting_provider, "Simkl"), color = SysalinTheme.colors.textSecondary)
            // Reached only when there is no account, no code and no login starting.
            !state.hasClientId -> Text(stringResource(R.string.simkl_missing_client_id), color = SysalinTheme.colors.textSecondary)
        }
        // These lines sit outside the when, so they show under any body. For example, after a
        // failed poll the error appears beside the Retry button.
        state.status?.let { Text(it, color = SysalinTheme.colors.textSecondary) }
        state.error?.let { Text(it, color = SysalinTheme.colors.error) }
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm, Alignment.End)) {
            SettingsDialogActionButton(text = stringResource(R.string.action_back), onClick = onDismiss)
            // Same precedence as the body: connected gives Disconnect, a pending code or a
            // starting login gives Cancel, an error gives Retry (which calls onLogin again), and
            // anything else gives Login.
            val (label, action) = when {
                state.isConnected -> stringResource(R.string.simkl_disconnect) to onDisconnect
                code != null || state.isStarting -> stringResource(R.string.action_cancel) to onCancelLogin
                state.error != null -> stringResource(R.string.action_retry) to onLogin
                else -> stringResource(R.string.simkl_login) to onLogin
            }
            SettingsDialogActionButton(text = label, onClick = action, isPrimary = true, modifier = Modifier.focusRequester(actionFocus))
        }
    }
    // The keys change when the account connects or disconnects and when a code appears or clears,
    // so focus follows the new primary button. runCatching drops a failed focus request.
    LaunchedEffect(state.isConnected, code != null) { runCatching { actionFocus.requestFocus() } }
}
