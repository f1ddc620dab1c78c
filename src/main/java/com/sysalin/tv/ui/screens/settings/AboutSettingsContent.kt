/*
 * Draws the About page of the settings as a scrolling column: the version, the fixed texts, then
 * rows for the update and the links. Update rows read one UpdateViewModel fetched for the hosting
 * activity, so this page and anything else holding that model see the same checking, result and
 * banner flag. Presses go back to that model or out through onNavigate and an external view
 * intent.
 */
package com.sysalin.tv.ui.screens.settings

import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import androidx.hilt.navigation.compose.hiltViewModel
import com.sysalin.tv.DownloadUpdateAction
import com.sysalin.tv.R
import com.sysalin.tv.ui.navigation.Screen
import com.sysalin.tv.ui.theme.SysalinTheme
import com.sysalin.tv.updater.UpdateViewModel

/**
 * About: the app's version and what it does, the update check and whether its banner shows, the
 * credits, this build's source code and the licenses. The update state is the activity's, shared
 * with the shell's update banner.
 */
@Composable
internal fun AboutSettingsContent(
    onNavigate: (String) -> Unit,
    updateViewModel: UpdateViewModel = hiltViewModel(LocalActivity.current as ComponentActivity),
) {
    val context = LocalContext.current
    // Each new UpdateViewModel state recomposes the page, so the checking label and the update row
    // follow the model without extra wiring.
    val updateState by updateViewModel.uiState.collectAsState()
    // Read once for this composition; a failing package lookup or a null versionName both become
    // "", so the version line still renders.
    val versionName = remember {
        runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionName }.getOrNull().orEmpty()
    }
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)
    ) {
        SettingsDetailHeader(stringResource(R.string.about_title), stringResource(R.string.about_subtitle))
        Text(
            text = stringResource(R.string.about_version, versionName),
            color = SysalinTheme.colors.textPrimary,
            style = MaterialTheme.typography.bodyLarge
        )
        Text(
            text = stringResource(R.string.about_features_summary),
            color = SysalinTheme.colors.textSecondary,
            style = MaterialTheme.typography.bodyMedium
        )
        Text(
            text = stringResource(R.string.about_made_with_love),
            color = SysalinTheme.colors.textTertiary,
            style = MaterialTheme.typography.bodySmall
        )
        val update = updateState.update
        // The row needs both the flag and the update itself, because the subtitle uses the
        // update's tag.
        if (updateState.updateAvailable && update != null) {
            SettingsRow(
                title = stringResource(R.string.update_available),
                subtitle = stringResource(R.string.about_version, update.tag),
                value = null,
                onClick = remember(updateViewModel) { DownloadUpdateAction(updateViewModel) }
            )
        }
        SettingsRow(
            title = stringResource(R.string.about_check_updates),
            subtitle = stringResource(R.string.about_check_updates_subtitle),
            value = when {
                updateState.isChecking -> stringResource(R.string.update_checking)
                updateState.upToDate -> stringResource(R.string.update_up_to_date)
                else -> null
            },
            onClick = { updateViewModel.checkForUpdates(force = true, showNoUpdateFeedback = true) }
        )
        SettingsToggleRow(
            title = stringResource(R.string.about_update_banner_title),
            subtitle = stringResource(R.string.about_update_banner_subtitle),
            checked = updateState.updateBannerEnabled,
            onCheckedChange = updateViewModel::setUpdateBannerEnabled
        )
        SettingsRow(
            title = stringResource(R.string.about_supporters_contributors),
            subtitle = stringResource(R.string.about_supporters_contributors_subtitle),
            value = null,
            onClick = { onNavigate(Screen.SupportersContributors.route) }
        )
        SettingsRow(
            title = stringResource(R.string.about_github_custom),
            subtitle = stringResource(R.string.about_github_custom_subtitle),
            value = null,
            onClick = {
                runCatching {
                    // NEW_TASK lets the intent start even when the context is not an activity.
                    context.startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse(updateViewModel.repositoryPageUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                }
            }
        )
        SettingsRow(
            title = stringResource(R.string.about_licenses_attributions),
            subtitle = stringResource(R.string.about_licenses_attributions_subtitle),
            value = null,
            onClick = { onNavigate(Screen.LicensesAttributions.route) }
        )
    }
}
