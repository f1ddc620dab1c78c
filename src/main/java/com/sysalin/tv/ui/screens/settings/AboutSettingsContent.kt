package com.sysalin.tv.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.sysalin.tv.R
import com.sysalin.tv.ui.theme.SysalinTheme

/** About: the app's version and what it does. */
@Composable
internal fun AboutSettingsContent() {
    val context = LocalContext.current
    val versionName = remember {
        runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionName }.getOrNull().orEmpty()
    }
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)
    ) {
        SettingsDetailHeader(stringResource(R.string.about_title), stringResource(R.string.about_version, versionName))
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
    }
}
