/*
 * Renders the Trakt account dialog purely from TraktUiState and hands every action back through
 * callbacks; it keeps no state of its own beyond a focus requester. The body picks one case in
 * order (connected, a pending device code, or missing credentials), and the status and error lines
 * follow whichever case applies. The primary button follows a similar order: Disconnect when
 * connected, Cancel while a code is shown or login is starting, else Login, or Retry after an
 * error. Focus moves to that button when the connection or code state changes.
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
 * The Trakt account of the active profile: the device code login (the code to enter at Trakt's
 * activation page, until it is approved, refused or expires), then the account and Disconnect.
 */
@Composable
internal fun TraktDialog(
    state: TraktUiState,
    onLogin: () -> Unit,
    onCancelLogin: () -> Unit,
    onDisconnect: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Shared by the three primary-button branches; only one of them is composed at a time, so the
    // requester has a single target.
    val actionFocus = remember { FocusRequester() }
    val code = state.deviceCode
    SysalinDialog(onDismiss = onDismiss, title = stringResource(R.string.trakt_name), description = stringResource(R.string.trakt_description)) {
        // Order matters: a connected state wins over a leftover device code; with credentials
        // present, no code and no connection, this block shows nothing.
        when {
            state.isConnected -> Text(
                text = stringResource(R.string.trakt_connected_as, state.username ?: stringResource(R.string.trakt_user_fallback)),
                style = MaterialTheme.typography.titleMedium,
                color = SysalinTheme.colors.textPrimary
            )
            code != null -> {
                Text(stringResource(R.string.trakt_login_instruction), color = SysalinTheme.colors.textSecondary)
                // The code the user types at the activation page is the largest text in the
                // dialog.
                Text(code.userCode, style = MaterialTheme.typography.displaySmall, color = SysalinTheme.colors.textPrimary)
                Text(code.verificationUrl, color = SysalinTheme.colors.textSecondary)
                Text(stringResource(R.string.trakt_awaiting_instruction), color = SysalinTheme.colors.textSecondary)
                // Seconds left, written as minutes and zero-padded seconds: 125 becomes "2:05", 59
                // becomes "0:59".
                val left = state.codeExpiresInSeconds
                Text(stringResource(R.string.trakt_code_expires, "%d:%02d".format(left / 60, left % 60)), color = SysalinTheme.colors.textSecondary)
            }
            // Reached only when neither connected nor holding a code.
            !state.hasCredentials -> Text(stringResource(R.string.trakt_missing_credentials), color = SysalinTheme.colors.textSecondary)
        }
        // Status and error are shown below whichever case was drawn, including while connected.
        state.status?.let { Text(it, color = SysalinTheme.colors.textSecondary) }
        state.error?.let { Text(it, color = SysalinTheme.colors.error) }
        // Back is always offered; the primary action sits to its right through the End alignment.
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm, Alignment.End)) {
            SettingsDialogActionButton(text = stringResource(R.string.trakt_back), onClick = onDismiss)
            when {
                state.isConnected -> SettingsDialogActionButton(
                    text = stringResource(R.string.trakt_disconnect),
                    onClick = onDisconnect,
                    isPrimary = true,
                    modifier = Modifier.focusRequester(actionFocus)
                )
                // isStarting covers the wait before a code arrives, so a login can be cancelled
                // before the code is shown.
                code != null || state.isStarting -> SettingsDialogActionButton(
                    text = stringResource(R.string.action_cancel),
                    onClick = onCancelLogin,
                    isPrimary = true,
                    modifier = Modifier.focusRequester(actionFocus)
                )
                else -> SettingsDialogActionButton(
                    text = stringResource(if (state.error != null) R.string.trakt_retry else R.string.trakt_account_login),
                    onClick = onLogin,
                    isPrimary = true,
                    modifier = Modifier.focusRequester(actionFocus)
                )
            }
        }
    }
    // Keyed on connection and on whether a code exists, so it re-runs when either flips and moves
    // focus to the newly shown button; runCatching covers a requester that is not yet attached.
    LaunchedEffect(state.isConnected, code != null) { runCatching { actionFocus.requestFocus() } }
}
