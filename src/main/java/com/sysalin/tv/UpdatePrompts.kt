/*
 * Shows the update flow driven by UpdateViewModel's UI state: a silent check when the composable
 * first appears, a toast for each feedback message, a top-right banner while an update is offered,
 * and a dialog when installs from unknown sources must be allowed. Each button gets an action
 * object remembered per view model, so recomposition keeps the same callback instance. The
 * banner's text and its main button follow the download state: downloading, then downloaded, then
 * merely available.
 */
package com.sysalin.tv

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Button
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.sysalin.tv.ui.components.SysalinDialog
import com.sysalin.tv.ui.theme.SysalinTheme
import com.sysalin.tv.updater.UpdateViewModel

/**
 * The shell's update prompts: an automatic check once the shell shows, the banner of an available
 * update (download, install, ignore), the dialog asking to allow installs from unknown sources,
 * and a check's feedback as a toast.
 */
@Composable
internal fun UpdatePrompts(viewModel: UpdateViewModel) {
    val state by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    // Keyed on the view model, so the check runs once per view model rather than on every
    // recomposition. It is not forced, and a "no update" result shows no toast.
    LaunchedEffect(viewModel) { viewModel.checkForUpdates(force = false, showNoUpdateFeedback = false) }
    val consumeFeedback = remember(viewModel) { ConsumeFeedbackMessageAction(viewModel) }
    // Keyed on the message, so each new message shows one toast. A null message ends the effect
    // early, and the consume action runs only after the toast is shown.
    LaunchedEffect(state.feedbackMessage) {
        val message = state.feedbackMessage ?: return@LaunchedEffect
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        consumeFeedback()
    }
    // The update is copied to a local value so the null check below can smart-cast it;
    // state.update belongs to another object and cannot be smart-cast.
    val update = state.update
    // The banner needs both the flag and an update; with the flag set but no update, nothing is
    // drawn.
    if (state.showBanner && update != null) {
        Box(Modifier.fillMaxSize().padding(SysalinTheme.spacing.lg), contentAlignment = Alignment.TopEnd) {
            Column(
                modifier = Modifier
                    .width(360.dp)
                    .background(SysalinTheme.colors.backgroundElevated, RoundedCornerShape(SysalinTheme.radii.md))
                    .padding(SysalinTheme.spacing.md),
                verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.xs)
            ) {
                Text(
                    text = stringResource(
                        when {
                            // Downloading is checked before a downloaded path, so if both hold,
                            // the title still says downloading.
                            state.isDownloading -> R.string.update_downloading
                            state.downloadedApkPath != null -> R.string.update_download_complete
                            else -> R.string.update_available
                        }
                    ),
                    style = MaterialTheme.typography.titleMedium,
                    color = SysalinTheme.colors.textPrimary
                )
                Text(
                    text = update.tag,
                    style = MaterialTheme.typography.bodySmall,
                    color = SysalinTheme.colors.textSecondary
                )
                Text(
                    text = stringResource(R.string.update_release_notes),
                    style = MaterialTheme.typography.labelMedium,
                    color = SysalinTheme.colors.textSecondary
                )
                // A null release note falls back to the stock text, and maxLines caps long notes
                // at four lines.
                Text(
                    text = update.releaseNotes ?: stringResource(R.string.update_no_release_notes),
                    style = MaterialTheme.typography.bodySmall,
                    color = SysalinTheme.colors.textTertiary,
                    maxLines = 4
                )
                // An error line appears only when the state holds one, between the notes and the
                // buttons.
                state.error?.let { Text(text = it, style = MaterialTheme.typography.bodySmall, color = SysalinTheme.colors.error) }
                Row(horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)) {
                    when {
                        // No byte has come yet: the download is being set up.
                        state.isDownloading && state.downloadProgress == 0f -> Text(
                            text = stringResource(R.string.update_preparing_download),
                            color = SysalinTheme.colors.textPrimary
                        )
                        // Progress is a fraction: 0.5f becomes (0.5 * 100).toInt() = 50 in the
                        // text. A null progress shows the ellipsis text instead; 0f was already
                        // handled by the branch above.
                        state.isDownloading -> Text(
                            text = state.downloadProgress?.let {
                                stringResource(R.string.update_downloading_progress, (it * 100).toInt())
                            } ?: stringResource(R.string.update_downloading_ellipsis),
                            color = SysalinTheme.colors.textPrimary
                        )
                        // Install is offered only when not downloading and a downloaded file path
                        // exists; otherwise the button starts the download.
                        state.downloadedApkPath != null ->
                            Button(onClick = remember(viewModel) { InstallUpdateAction(viewModel) }) {
                                Text(stringResource(R.string.update_install))
                            }
                        else -> Button(onClick = remember(viewModel) { DownloadUpdateAction(viewModel) }) {
                            Text(stringResource(R.string.update_download))
                        }
                    }
                    // Ignore stays in the row in every download state, including while a download
                    // runs.
                    Button(onClick = remember(viewModel) { DismissUpdateBanner(viewModel) }) {
                        Text(stringResource(R.string.update_ignore))
                    }
                }
            }
        }
    }
    if (state.showUnknownSourcesDialog) {
        // One remembered dismiss action serves both the dialog's own dismissal and the Close
        // button, so both ways out behave the same.
        val dismiss = remember(viewModel) { DismissUnknownSourcesDialogAction(viewModel) }
        SysalinDialog(
            onDismiss = dismiss,
            title = stringResource(R.string.update_title),
            description = stringResource(R.string.update_unknown_sources)
        ) {
            Row(horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)) {
                Button(onClick = remember(viewModel) { OpenUnknownSourcesSettingsAction(viewModel) }) {
                    Text(stringResource(R.string.update_open_settings))
                }
                Button(onClick = dismiss) { Text(stringResource(R.string.update_close)) }
            }
        }
    }
}
