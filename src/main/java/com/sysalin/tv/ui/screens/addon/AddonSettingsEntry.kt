package com.sysalin.tv.ui.screens.addon

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Surface
import androidx.tv.material3.Text
import com.sysalin.tv.R
import com.sysalin.tv.ui.theme.SysalinTheme

/**
 * The Settings page's way to the add-on manager: its title and one entry. It stands in for the
 * Settings screen, which is not in the tree yet.
 */
@Composable
fun AddonSettingsEntry(onOpenAddonManager: () -> Unit) {
    val entryFocusRequester = remember { FocusRequester() }
    // Also on the way back from the manager, whose focused control is gone.
    LaunchedEffect(Unit) {
        withFrameNanos { }
        runCatching { entryFocusRequester.requestFocus() }
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(SysalinTheme.colors.background)
            .padding(horizontal = SysalinTheme.spacing.screen.gutter, vertical = SysalinTheme.spacing.xl),
        verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.lg)
    ) {
        Text(
            text = stringResource(R.string.nav_settings),
            color = SysalinTheme.colors.textPrimary,
            style = MaterialTheme.typography.headlineMedium
        )
        Surface(
            onClick = onOpenAddonManager,
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(entryFocusRequester),
            shape = ClickableSurfaceDefaults.shape(RoundedCornerShape(SysalinTheme.radii.md)),
            colors = ClickableSurfaceDefaults.colors(
                containerColor = SysalinTheme.colors.backgroundCard,
                contentColor = SysalinTheme.colors.textPrimary,
                focusedContainerColor = SysalinTheme.colors.secondary,
                focusedContentColor = SysalinTheme.colors.onSecondary
            ),
            scale = ClickableSurfaceDefaults.scale(focusedScale = 1.02f)
        ) {
            Column(
                modifier = Modifier.padding(SysalinTheme.spacing.lg),
                verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.xs)
            ) {
                Text(text = stringResource(R.string.addon_title), style = MaterialTheme.typography.titleMedium)
                Text(
                    text = stringResource(R.string.web_manage_addons_subtitle),
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }
}
