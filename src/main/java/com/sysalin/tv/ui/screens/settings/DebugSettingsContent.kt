/*
 * Builds the Debug settings page as one lazy list, reading five state flows from the view model
 * and sending each row's action back to it or to navigation. Rows that edit text or numbers, and
 * the sample error dialog, share one SettingsRowsState, whose dialog slot is drawn after the list.
 * The email, password and sample count exist only in remembered state, so they are lost once this
 * composable leaves composition.
 */
package com.sysalin.tv.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.MemberTier
import com.sysalin.tv.ui.navigation.Screen
import com.sysalin.tv.ui.components.SysalinDialog
import com.sysalin.tv.ui.theme.SysalinTheme

/**
 * Debug: a sample error dialog, the loading indicator at its sizes, the Account entry of Settings
 * and the player's buffer logs, sample titles for the library, a sign-in with email and password,
 * the sync code screen and the account's member tier (shown only).
 */
@Composable
internal fun DebugSettingsContent(viewModel: DebugSettingsViewModel, onNavigate: (String) -> Unit) {
    val scope = rememberCoroutineScope()
    // Keyed on the scope, so the rows state is built again only when the coroutine scope changes;
    // it holds at most one open dialog at a time.
    val rows = remember(scope) { SettingsRowsState(scope) }
    // A method reference on the current context's resources, so each label is looked up again on
    // every composition.
    val text: (Int) -> String = LocalContext.current.resources::getString
    val accountTab by viewModel.accountTabEnabled.collectAsState()
    val bufferLogs by viewModel.bufferLogsEnabled.collectAsState()
    val memberTier by viewModel.memberTier.collectAsState()
    val libraryStatus by viewModel.libraryStatus.collectAsState()
    val signInStatus by viewModel.signInStatus.collectAsState()
    // Starts at 10. The value is kept here rather than in the view model and is passed to
    // generateLibrary only when its row is clicked.
    val count = remember { mutableIntStateOf(10) }
    val email = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    // Supplies the fixed header and card items, which are passed unchanged as item content.
    val headers = ComposableSingletonsDebugSettingsScreenKt
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)
    ) {
        item { SettingsDetailHeader(text(R.string.debug_title), text(R.string.debug_subtitle)) }
        item(content = headers.popupHeader)
        item {
            // The click stores a lambda in the rows' dialog slot. Dismissing the dialog and
            // pressing its button both call rows::close, which is the only way the sample dialog
            // goes away.
            SettingsRow(text(R.string.debug_error_dialog_title), text(R.string.debug_error_dialog_subtitle), null, onClick = {
                rows.dialog.value = {
                    SysalinDialog(onDismiss = rows::close, title = text(R.string.debug_playback_error_title), description = text(R.string.debug_playback_error_subtitle)) {
                        SettingsDialogActionButton(text = text(R.string.debug_dismiss), onClick = rows::close, isPrimary = true)
                    }
                }
            })
        }
        item(content = headers.progressHeader)
        item(content = headers.progressIndicatorCardItem)
        item(content = headers.featuresHeader)
        item {
            SettingsToggleRow(text(R.string.debug_account_tab_title), text(R.string.debug_account_tab_subtitle), accountTab) {
                viewModel.setAccountTabEnabled(it)
            }
        }
        item {
            SettingsToggleRow(text(R.string.debug_buffer_logs_title), text(R.string.debug_buffer_logs_subtitle), bufferLogs) {
                viewModel.setBufferLogsEnabled(it)
            }
        }
        item(content = headers.libraryHeader)
        item {
            Text(text(R.string.debug_generate_description), color = SysalinTheme.colors.textSecondary, style = MaterialTheme.typography.bodySmall)
        }
        // The count is handed over together with 5 and the range 5..500, and each new value is
        // written back into count.
        numberItem(rows, text(R.string.debug_generate_library_placeholder), count.intValue, 5, 5..500) { count.intValue = it }
        item {
            // While libraryStatus is null the default subtitle shows. After a run, the status text
            // set by generateLibrary replaces it.
            SettingsRow(text(R.string.debug_generate_library_title), libraryStatus ?: text(R.string.debug_generate_library_subtitle),
                text(R.string.debug_generate_library_button), onClick = { viewModel.generateLibrary(count.intValue) })
        }
        item(content = headers.accountHeader)
        textItem(rows, text(R.string.debug_email_placeholder), email.value, secret = false) { email.value = it }
        // Leaves secret at textItem's default, unlike the email row, which passes false.
        textItem(rows, text(R.string.debug_password_placeholder), password.value) { password.value = it }
        item {
            SettingsRow(text(R.string.debug_manual_signin_title), signInStatus ?: text(R.string.debug_manual_signin_subtitle),
                text(R.string.debug_sign_in), onClick = { viewModel.signIn(email.value, password.value) })
        }
        item {
            SettingsRow(text(R.string.debug_sync_code_title), text(R.string.debug_sync_code_subtitle), null,
                onClick = { onNavigate(Screen.SyncCodeGenerate.route) })
        }
        item {
            // memberTier is a plain string matched against the enum's names. A null or unknown
            // name falls through to the none label.
            val tier = when (MemberTier.entries.find { it.name == memberTier }) {
                MemberTier.TIER_ONE -> R.string.debug_member_tier_one
                MemberTier.TIER_TWO -> R.string.debug_member_tier_two
                null -> R.string.debug_member_tier_none
            }
            // The credits show what a tier is; nothing here changes it.
            SettingsRow(text(R.string.debug_member_tier_title), text(R.string.debug_member_tier_subtitle), text(tier),
                onClick = { onNavigate(Screen.SupportersContributors.route) })
        }
    }
    // Composed outside the LazyColumn. A null slot means no dialog is drawn.
    rows.dialog.value?.invoke()
}
