/*
 * Holds six fixed composable lambdas used as RowScope button content; five show a text label and
 * one shows the settings icon.
 */
package com.sysalin.tv.aioplay

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.tv.material3.Text

internal object ComposableSingletonsAioPlayRoot {
    /**
     * Accessibility services announce this content description, since the icon has no visible
     * text.
     */
    val playbackSettingsIcon: @Composable RowScope.() -> Unit = {
        Icon(imageVector = Icons.Default.Settings, contentDescription = "Playback settings")
    }

    val retryButton: @Composable RowScope.() -> Unit = {
        Text(text = "Retry")
    }

    val backButton: @Composable RowScope.() -> Unit = {
        Text(text = "Back")
    }

    val refreshButton: @Composable RowScope.() -> Unit = {
        Text(text = "Refresh content")
    }

    val signOutButton: @Composable RowScope.() -> Unit = {
        Text(text = "Sign out")
    }

    /**
     * Renders the same label as backButton, but as a separate lambda instance.
     */
    val backButtonSecond: @Composable RowScope.() -> Unit = {
        Text(text = "Back")
    }
}
